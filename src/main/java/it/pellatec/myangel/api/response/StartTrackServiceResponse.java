package it.pellatec.myangel.api.response;

/**
 * Reply of startTrackService (nothing of it is read).
 */
public class StartTrackServiceResponse {
}
