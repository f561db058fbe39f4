/*
 * Holds the fixed startup processors in order: handshake, login, then rooted-device check. The
 * list is built once at class load, and getProcessors returns that same instance every time.
 */
package it.pellatec.myangel.auto.core.component.main.startup;

import it.pellatec.myangel.auto.core.component.main.startup.processor.HandShakeProcessor;
import it.pellatec.myangel.auto.core.component.main.startup.processor.LoginProcessor;
import it.pellatec.myangel.auto.core.component.main.startup.processor.RootedDeviceProcessor;

import java.util.ArrayList;
import java.util.List;

public class StartUpOperationProcessorSource {

    private static final List<StartUpOperationSyncAsyncTask.SyncProcessor> processors = new ArrayList<StartUpOperationSyncAsyncTask.SyncProcessor>() {
        {
            add(new HandShakeProcessor());
            add(new LoginProcessor());
            add(new RootedDeviceProcessor());
        }
    };

    static List<StartUpOperationSyncAsyncTask.SyncProcessor> getProcessors() {
        return processors;
    }
}
