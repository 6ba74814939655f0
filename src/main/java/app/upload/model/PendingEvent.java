package app.upload.model;

import java.io.Serializable;

/**
 * EventData reads only tid and mode. Mode 1 loads the stored event files.
 */
public class PendingEvent implements Serializable {
  public String label;
  public int mode;
  public long tid;
  public String value;
  public int state;
}
