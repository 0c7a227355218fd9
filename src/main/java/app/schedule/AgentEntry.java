package app.schedule;

public class AgentEntry
{
  public String name;
  public String address="";
  public boolean active=false;
  public boolean selected=false;
  public String community="";
  public String location="";

  AgentEntry(UpsConfigPanel manager,String name)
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
