/*
 * Receives a start signal and text messages to display during start-up.
 */
package it.pellatec.myangel.auto.core.component.main.startup.info;

public interface InfoService {

    void start();

    void addMessage(String message);
}
