package it.pellatec.myangel.api.token;

/**
 * Reply of logoutDevice (nothing of it is read).
 */
public class MyaLogOutDeviceResponse {
}
