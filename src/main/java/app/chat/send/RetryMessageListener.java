package app.chat.send;

/**
 * Listener of a newly picked chat image: like the default one, a failed upload leaves the message
 * failed (status 2) with the retry icon shown.
 */
public class RetryMessageListener extends DefaultMessageSendListener {
}
