package app.ups.web;

/** Receiver of text lines. */
public interface LineReceiver {
    /** Performs the action with the given text line. */
    public void receive(String line);
}
