/*
 * Runs the start-up steps in the background, one processor after another, and reports each step's
 * status as progress. doInBackground takes the processors from StartUpOperationProcessorSource in
 * order. Each processor's history is merged into the shared operationStatus and published, then
 * turned into an OperationStatusException so that one catch decides whether to stop. A fatal
 * status ends the run early; otherwise the run ends with SUCCESS. preExecute starts the
 * chronometer that executeEndOperation stops, and the optional listener receives each published
 * status through onProgressUpdate.
 */
package it.pellatec.myangel.auto.core.component.main.startup;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.response.HandshakeResponse;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.Status;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.StatusMessage;
import it.pellatec.myangel.utilities.asynctask.ProgressAsyncTask;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.Chronometer;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.List;

/**
 * Progress values come in pairs: a HandshakeResponse, which may be null, and a
 * StartUpOperationStatus. onProgressUpdate reads them back by position.
 */
public class StartUpOperationSyncAsyncTask extends ProgressAsyncTask<Object, Object, StartUpOperationSyncAsyncTask.StartUpOperationStatus> {

    private static final String SUCCESS_MESSAGE = "Start up operations ended with success status";

    private static final Logger logger = Logger.getIntance(StartUpOperationSyncAsyncTask.class);
    private static final Logger LOGGER_STATUS = Logger.getIntance(StartUpOperationStatus.class);

    private OnStatupOperationProgressListener onStatupOperationProgressListener;
    /**
     * Started in preExecute and stopped in executeEndOperation, so the logged time covers the
     * whole run, including an early fatal return.
     */
    private final Chronometer chronometer = new Chronometer(false);
    /**
     * Cumulative history of every processor's entries plus the final end entry; only this object
     * is pretty-printed when the run ends, while the per-processor status objects are published or
     * returned.
     */
    private final StartUpOperationStatus operationStatus = new StartUpOperationStatus();

    public StartUpOperationSyncAsyncTask(Context context) {
        super(context, true);
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        chronometer.start();
    }

    @Override
    protected StartUpOperationStatus doInBackground(final Object... params) {
        // Holds the status kept for the last processor handled; it stays null until the first
        // processor finishes, which getData allows for.
        StartUpOperationStatus startUpOperationStatus = null;
        for (SyncProcessor syncProcessor : StartUpOperationProcessorSource.getProcessors()) {
            StartUpOperationStatus processStatus;
            try {
                processStatus = syncProcessor.process(this, logger);
                // Merged before publishing so the summary printed at the end includes this
                // processor's steps even when the run stops on it.
                operationStatus.addAll(processStatus.operationsHistory);
                // This call always throws, so the normal result of a processor is handled by the
                // OperationStatusException catch below.
                publishAndThrowStatus(processStatus);
                startUpOperationStatus = processStatus;
            } catch (NoHandShakeException noHandShakeException) {
                logger.error(noHandShakeException);
                // Leaving the loop here skips the fatal check and the remaining processors and
                // goes straight to the SUCCESS result after the loop.
                break;
            } catch (StatusResponseException eStatusResponse) {
                logger.error(eStatusResponse);
                String message = syncProcessor.getName() + " - " + eStatusResponse.getLocalizedMessage();
                // A response flagged successful maps to SUCCESS and any other to PROCESS_ERROR,
                // which is not fatal, so the next processor still runs; the message is the
                // processor name, a dash and the exception text, e.g. "LoginProcessor - " followed
                // by that text.
                startUpOperationStatus = new StartUpOperationStatus(eStatusResponse.isSuccessful() ?
                        StartUpOperationStatus.Status.SUCCESS : StartUpOperationStatus.Status.PROCESS_ERROR, message, getData(startUpOperationStatus));
                publishStatus(startUpOperationStatus);
            } catch (OperationStatusException eOperationStatus) {
                // Only fatal statuses are logged as errors; SUCCESS, PROGRESS and warnings pass
                // silently.
                if (eOperationStatus.getStatus().fatalStatus)
                    logger.error(eOperationStatus);
                // Keeps the processor's last status and message as the current result for the
                // fatal check below.
                startUpOperationStatus = new StartUpOperationStatus(eOperationStatus.getStatus(), eOperationStatus.getMessage(), getData(startUpOperationStatus));
            }
            // Example: a processor ending with ERROR_HANDSHAKE is fatal, so the summary is printed
            // with an ERROR-status end entry and later processors never run; PROCESS_ERROR or
            // WARNING_HANDSHAKE let the loop continue.
            if (startUpOperationStatus.getStatus().fatalStatus) {
                executeEndOperation(startUpOperationStatus.getStatus(), "Start up operations ended with ERROR status");
                return startUpOperationStatus;
            }
        }
        // Reached when every processor ended non-fatal or a NoHandShakeException stopped the loop;
        // the returned status carries no data.
        startUpOperationStatus = new StartUpOperationStatus(StartUpOperationStatus.Status.SUCCESS, SUCCESS_MESSAGE);
        executeEndOperation(startUpOperationStatus.getStatus(), startUpOperationStatus.getMessage());
        return startUpOperationStatus;
    }

    /**
     * Null-tolerant because no status has been kept before the first processor completes.
     */
    private Object getData(StartUpOperationStatus startUpOperationStatus) {
        return startUpOperationStatus != null ? startUpOperationStatus.getData() : null;
    }

    /**
     * Publishing comes before the throw so the listener sees every processor result, including one
     * that ends the run.
     */
    private void publishAndThrowStatus(StartUpOperationStatus startUpOperationStatus) throws OperationStatusException {
        publishStatus(startUpOperationStatus);
        throw new OperationStatusException(startUpOperationStatus.getMessage(), startUpOperationStatus.getStatus());
    }

    /**
     * A null status is ignored; the data is cast to HandshakeResponse, so it must be of that type
     * or null.
     */
    public void publishStatus(StartUpOperationStatus startUpOperationStatus) {
        if (startUpOperationStatus != null)
            publishStatus((HandshakeResponse) startUpOperationStatus.getData(), startUpOperationStatus.getLastStatus());
    }

    /**
     * Wraps only the given message in a fresh single-entry status, so listeners get one step
     * rather than a whole history; processors call this directly with a null response for
     * in-progress steps.
     */
    public void publishStatus(HandshakeResponse handshakeResponse, StatusMessage statusMessage) {
        publishProgress(handshakeResponse, new StartUpOperationStatus(statusMessage.getStatus(), statusMessage.getMessage()));
        StringBuilder builder = new StringBuilder("Publish result with status ");
        builder.append(statusMessage.getLabelStatus());
        builder.append("\n");
        LOGGER_STATUS.debug(builder);
    }

    @Override
    protected void onProgressUpdate(Object... handshakeResponse) {
        super.onProgressUpdate(handshakeResponse);
        // The listener is optional; the values are read as HandshakeResponse then
        // StartUpOperationStatus, the order publishStatus passes them.
        if (onStatupOperationProgressListener != null) {
            onStatupOperationProgressListener.onProgressOperation((HandshakeResponse) handshakeResponse[0], (StartUpOperationStatus) handshakeResponse[1]);
        }
    }

    /**
     * Appends the final entry to the cumulative history first so the summary headline reflects it.
     */
    private void executeEndOperation(StartUpOperationStatus.Status status, String message) {
        operationStatus.addOperation(status, message);
        executeEndOperation();
    }

    private void executeEndOperation() {
        prettyPrintStatus(operationStatus);
        String sEndClock = chronometer.stop();
        logger.debug("StartUpOperations -> {}", sEndClock);
    }

    /**
     * The headline uses the last history entry, then each entry is listed with a bullet.
     */
    private void prettyPrintStatus(StartUpOperationStatus startUpOperationStatus) {
        StringBuilder builder = new StringBuilder("Operation Finish");
        builder.append(" with result ");
        builder.append(startUpOperationStatus.getLastStatus().getLabelStatus()).append("\n");
        builder.append("\t").append("Operations").append(":\n");
        for (StatusMessage statusMessage : startUpOperationStatus.operationsHistory) {
            builder.append("\t").append(" \u2022 ").append(statusMessage.getLabelStatus()).append("\n");
        }
        LOGGER_STATUS.debug(builder);
    }

    public void setOnStatupOperationProgressListener(OnStatupOperationProgressListener onStatupOperationProgressListener) {
        this.onStatupOperationProgressListener = onStatupOperationProgressListener;
    }

    /**
     * One start-up step: process returns a status whose last entry decides whether the run
     * continues, and getName prefixes messages built from a StatusResponseException.
     */
    public interface SyncProcessor {
        StartUpOperationStatus process(StartUpOperationSyncAsyncTask task, Logger logger) throws NoHandShakeException, StatusResponseException;

        String getName();
    }

    interface OnStatupOperationProgressListener {
        void onProgressOperation(HandshakeResponse handshakeResponse, StartUpOperationStatus startUpOperationStatus);
    }

    /**
     * Ordered log of status entries plus optional data; the current status and message are read
     * from the last entry. An instance from the no-argument constructor has no entry until one is
     * added.
     */
    public static class StartUpOperationStatus {

        private final ArraySetList<StatusMessage> operationsHistory = new ArraySetList<>();

        /**
         * Set by processors to the HandshakeResponse; publishStatus expects that type or null.
         */
        private Object data;

        public StartUpOperationStatus() {
            super();
        }

        public StartUpOperationStatus(Status status, String message) {
            operationsHistory.add(new StatusMessage(status, message));
        }

        public StartUpOperationStatus(Status status, String message, Object data) {
            operationsHistory.add(new StatusMessage(status, message));
            this.data = data;
        }

        public Status getStatus() {
            return operationsHistory.getEnd().getStatus();
        }

        public String getMessage() {
            return operationsHistory.getEnd().getMessage();
        }

        public void addOperation(String message) {
            operationsHistory.add(new StatusMessage(Status.PROGRESS, message));
        }

        public void addOperation(Status status, String message) {
            operationsHistory.add(new StatusMessage(status, message));
        }

        public void setData(Object data) {
            this.data = data;
        }

        public StatusMessage getLastStatus() {
            return operationsHistory.getEnd();
        }

        /**
         * Unchecked cast: the type is chosen by the caller, so a wrong type fails only where the
         * result is used.
         */
        public <T> T getData() {
            return (T) data;
        }

        public void addAll(List<StatusMessage> operationsHistory) {
            this.operationsHistory.addAll(operationsHistory);
        }

        /**
         * Scans the whole history, so one earlier WARNING_HANDSHAKE makes this true even if later
         * entries are PROGRESS.
         */
        public boolean isErrorOrWarning() {
            for (StatusMessage statusMessage : operationsHistory) {
                if (statusMessage.getStatus().isErrorOrWarning()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "StartUpOperationStatus{" +
                    "operationsHistory=" + operationsHistory +
                    ", data=" + data +
                    '}';
        }

        public static class StatusMessage {
            private final Status status;
            private final String message;

            public StatusMessage(Status status, String message) {
                this.status = status;
                this.message = message;
            }

            public Status getStatus() {
                return status;
            }

            public String getMessage() {
                return message;
            }

            public String getLabelStatus() {
                return " Status: " + getStatus() + " Message: " + getMessage();
            }

            @Override
            public String toString() {
                return "StatusMessage{" +
                        "status=" + status +
                        ", message='" + message + '\'' +
                        '}';
            }
        }

        /**
         * The first flag marks statuses that stop the run in doInBackground; the second marks
         * entries counted by isErrorOrWarning. PROCESS_ERROR counts as an error but does not stop
         * the run.
         */
        public enum Status {
            PROGRESS(false, false),
            SUCCESS(false, false),
            SUCCESS_HANDSHAKE(false, false),
            WARNING_HANDSHAKE(false, true),
            ERROR_HANDSHAKE(true, true),
            FAILED_PINNING(true, true),
            FAILED_VERSION(true, true),
            ERROR(true, true),
            PROCESS_ERROR(false, true);

            private final boolean fatalStatus;
            private final boolean errorOrWarning;

            Status(boolean fatalStatus, boolean errorOrWarning) {
                this.fatalStatus = fatalStatus;
                this.errorOrWarning = errorOrWarning;
            }

            public boolean isErrorOrWarning() {
                return errorOrWarning;
            }
        }

    }

    /**
     * Unchecked so it can be thrown from overrides that declare only StatusResponseException, such
     * as afterExecute in HandShakeProcessor.
     */
    public static class OperationStatusException extends RuntimeException {

        private final StartUpOperationStatus.Status status;

        public OperationStatusException(String message, StartUpOperationStatus.Status status) {
            super(message);
            this.status = status;
        }

        public StartUpOperationStatus.Status getStatus() {
            return status;
        }
    }

}
