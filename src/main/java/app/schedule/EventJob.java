/*
 * Holds one event entry whose public fields UpsConfigPanel's key and checkbox listeners edit in
 * place for the selected entry.
 */
package app.schedule;

public class EventJob
{
  public String name;
  public String command="";
  public boolean execute=false;
  public boolean sendMail=false;
  public String mailTo="";
  public String message="";

  /**
   * The manager argument is not kept; only the name is stored.
   */
  EventJob(UpsConfigPanel manager,String name)
  {
    this.name=name;
  }
  /**
   * Lists display an entry by its name.
   */
  public String toString()
  {
    return name;
  }
}
