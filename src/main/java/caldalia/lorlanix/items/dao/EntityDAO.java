package caldalia.lorlanix.items.dao;

import java.util.logging.Logger;

import caldalia.lorlanix.util.LorlanixWrapper;

/**
 * Base of the DAOs: they reach the Lorlanix server through the session of the manager's wrapper.
 */
public class EntityDAO {

  /**
   * Every DAO logs under this one connector logger name, so its level governs all of them.
   */
  protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

  /**
   * Shared with the manager that built the DAO, so both use one server session.
   */
  protected LorlanixWrapper lorlanixWrapper = null;

  protected EntityDAO() {
  }

  public EntityDAO(LorlanixWrapper lorlanixWrapper) {
    this.lorlanixWrapper = lorlanixWrapper;
  }
}
