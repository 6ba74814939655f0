package event;

/**
 * 基础 事件
 */

public class BaseEvent {
}
