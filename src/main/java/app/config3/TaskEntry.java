package app.config3;

public class TaskEntry {
  public PushConfig config = new PushConfig();
  public int shortTid = 0;
  public long tid;
  public String url;

  public TaskEntry() {
  }

  public void setTid(int tid) {
    this.tid = tid;
    // 123456 gets shortTid 1234. Tids up to 10000 keep 0, and findTaskLoose then falls back to a
    // prefix match.
    if (tid > 10000) {
      shortTid = Integer.parseInt(String.valueOf(tid).substring(0, 4));
    }
  }

  /**
   * shortTid stays 0 here.
   */
  public TaskEntry(long tid, PushConfig config) {
    this.tid = tid;
    this.config = config;
  }
}
