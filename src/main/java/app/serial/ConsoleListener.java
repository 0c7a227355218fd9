/*
 * Prints each written message on standard output, ignoring its constructor argument.
 */
package app.serial;

class ConsoleListener implements MessageSink {

    ConsoleListener(final ProtocolBase target) {        
    }

    public void write(final String message) {
            System.out.println(message);
    }
}
