/*
 * Extends BaseEvent without adding any fields or methods.
 */
package app.lorvazo.ui;

import event.BaseEvent;

public class BaseUiHelper extends BaseEvent {



}
