package app.search.history;

import event.BaseEvent;

/**
 * Posted on the bus after the stored people or text search history changed.
 */
public class SearchHistoryChangedEvent extends BaseEvent {
}
