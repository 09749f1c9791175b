package com.ixrilia.zc.ui;

/**
 * A state that does its work on a daemon thread and then goes on to the
 * state the work returns, if it is still current by then.
 */
abstract class WorkerState extends State {

    WorkerState(StateManager stateManager) {
        super(stateManager);
    }

    protected void start() {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                State next = work();
                getStateManager().transition(WorkerState.this, next);
            }
        }, "Controller UI");
        // As a daemon, a worker still running does not keep the program alive once everything else
        // has ended.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Does the work of this state.
     * @return The state to go on to
     */
    abstract State work();
}
