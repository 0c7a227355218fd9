package Venus.manager;

/**
 * Secure SNMP ([Network] SecureSNMP of jupsmon.ini): advanced control, which sends SET requests
 * under the private community, stays open only SecureSNMPDelay seconds after it is enabled.
 */
public class SnmpSecurityManager
{
  private final MainFrame owner;

  SnmpSecurityManager(MainFrame owner)
  {
    this.owner = owner;
  }

  /** Closes advanced control; it must be enabled again. */
  public void applySecureSnmp()
  {
    owner.advanced.enabled = false;
  }
}
