/*
 * Animates a panel: about every 30 ms it advances the panel's shared counter and asks for a
 * repaint, printing any exception and carrying on.
 */
package app.schedule;

class AnimationLoop implements Runnable {
    private final AlarmPanel view;

    AnimationLoop(AlarmPanel view) {
        this.view = view;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(30);
                view.counter += 10;
                // Wraps 500 + 10 back to 0, so the counter cycles 0, 10, …, 500.
                view.counter %= 510;
                view.repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
