/*
 * Stores, per source URI and principal, the id and last-modified time of each item in the
 * ss_item_status table, reached through a DataSource found by JNDI name. init() must run before
 * any data method, because dataSource stays null until lookupDataSource() sets it.
 * updateLocalItems() replaces the whole stored set: deleteLocalItems() removes every row for the
 * pair, then addLocalItems() inserts the given items. The delete and the inserts each take their
 * own connection from the data source.
 */
package caldalia.foundation.engine.source;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import caldalia.framework.tools.DBTools;

public class ItemStateDAO {

    //------------------------------------------------------------------ Queries

    /**
     * Returns all the local items for an associated sourceuri and a specific principal
     */
    private static final String SQL_SELECT_ITEMS_BY_PRINCIPAL_BY_SOURCE =
            "select id, last_modified from ss_item_status where source_uri = ? and principal = ?";
    /**
     * Adds the local items info for an associated sourceuri and a specific principal
     */
    private static final String SQL_ADD_LOCAL_ITEM =
            "insert into ss_item_status (id, last_modified, source_uri, principal) values(?, ?, ?, ?)";

    /**
     * Deletes the local items info for an associated sourceuri and a specific principal
     */
    private static final String SQL_DELETE_LOCAL_ITEMS =
            "delete from ss_item_status where source_uri = ? and principal = ? ";


    /**
     * The logger to use for this class
     */
    private Logger log = Logger.getLogger("caldalia.lorlanixConnector");

    /**
     * Read only by lookupDataSource(), so changing it after init() does not change dataSource
     * until init() runs again.
     */
    private String jndiDataSourceName;
    /**
     * Null until init(); calling a data method earlier makes getConnection throw
     * NullPointerException, which the method's catch wraps in its "Error ..." exception.
     */
    private DataSource dataSource;

    /**
     * Gets the jndi name of the datasource
     *
     * @return The jndi name of the datasource
     */
    public String getJndiDataSourceName() {
        return jndiDataSourceName;
    }

    /**
     * Sets the jndi name of the datasource
     *
     */
    public void setJndiDataSourceName(String jndiDataSourceName) {
        this.jndiDataSourceName = jndiDataSourceName;
    }

    // ------------------------------------------------------------ Constructors

    protected ItemStateDAO() {
    }

    public ItemStateDAO(String jndiDataSourceName) {
        this.jndiDataSourceName = jndiDataSourceName;
    }

    /**
     * Any lookup failure reaches the caller unchanged.
     */
    public void init() throws Exception {
        lookupDataSource();
    }

    /**
     * Add localitems
     */
    public void addLocalItems(SyncItemInfo[] items, String sourceURI, String principal) throws Exception {

        Connection connection = null;
        PreparedStatement ps = null;

        // Null items is a no-op and opens no connection; an empty array opens a connection,
        // inserts nothing and closes it.
        if(items != null) {

            try {
                connection = dataSource.getConnection();
                String id;
                Date    lastModified;

                for (int i = 0; i < items.length; i++) {

                    // Each item gets its own prepared statement, closed right after its insert; ps
                    // is then set to null so the finally block does not close it a second time.
                    // Three items give three prepare, execute and close cycles.
                    ps = connection.prepareStatement(SQL_ADD_LOCAL_ITEM);

                    id = items[i].getKey().getKeyAsString();
                    lastModified = items[i].getLastModified();

                    ps.setString(1, id);
                    // The Date is turned into a Timestamp by its milliseconds; a null lastModified
                    // throws NullPointerException, reported as "Error adding local items". Rows
                    // inserted before the failure are not removed by this method.
                    ps.setTimestamp(2, new Timestamp(lastModified.getTime()));
                    ps.setString(3, sourceURI);
                    ps.setString(4, principal);

                    ps.executeUpdate();
                    ps.close();
                    ps = null;
                }

            } catch (Exception e) {
                throw new Exception("Error adding local items", e);
            } finally {
                DBTools.close(connection, ps, null);
            }
        }
    }

    /**
     * Delete local items
     */
    public void deleteLocalItems(String sourceURI, String principal) throws Exception {

        Connection connection = null;
        PreparedStatement ps = null;

        try {
            connection = dataSource.getConnection();

            // Matches on source and principal only, so every stored id for that pair is removed.
            ps = connection.prepareStatement(SQL_DELETE_LOCAL_ITEMS);
            ps.setString(1, sourceURI);
            ps.setString(2, principal);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new Exception("Error deleting local items", e);
        } finally {
            DBTools.close(connection, ps, null);
        }
    }

    /**
     * Update local items
     */
    public void updateLocalItems(SyncItemInfo[] localItems, String sourceURI, String principal) throws Exception {
        // Deleting first leaves the stored set equal to exactly localItems; with the calls
        // reversed, the delete would erase the new rows. A null localItems leaves no rows for the
        // pair.
        deleteLocalItems(sourceURI, principal);
        addLocalItems(localItems, sourceURI, principal);
    }

    /**
     * Get the list of local items
     *
     * @param sourceURI the source uri
     * @param principalId the principal id
     *
     * @return the local items array
     * @throws Exception
     */
    public SyncItemInfo[] getLocalItems(String sourceURI, String principalId) throws Exception {

        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        SyncItemInfo[] items = null;

        try {
            connection = dataSource.getConnection();

            ArrayList rows = new ArrayList();

            ps = connection.prepareStatement(SQL_SELECT_ITEMS_BY_PRINCIPAL_BY_SOURCE);
            ps.setString(1, sourceURI);
            ps.setString(2, principalId);
            rs = ps.executeQuery();

            // Each row becomes a SyncItemInfo holding the id as a key string and the stored
            // timestamp.
            while (rs.next()) {
                rows.add(new SyncItemInfo(rs.getString(1), rs.getTimestamp(2)));

            }

            // On success the result is never null; no rows give an empty array.
            items = (SyncItemInfo[]) rows.toArray(new SyncItemInfo[0]);

        } catch (Exception e) {
            throw new Exception("Error getting local items", e);
        } finally {
            DBTools.close(connection, ps, rs);
        }

        return items;
    }

    /**
     * Looksup for the datasource using multiple posible lookup location
     *
     * @throws Exception if an error occurs
     */
    private void lookupDataSource() throws Exception {

        // Created outside the lookup chain, so a NamingException here is not caught by the
        // fallbacks.
        InitialContext ctx = new InitialContext();
        if (log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource: datasource lookup");
        }

        try {
            // Three names are tried in order; for "jdbc/caldalia" these are
            // "java:comp/env/jdbc/caldalia", "java:jdbc/caldalia" and "jdbc/caldalia". This first
            // catch takes only NamingException, so a ClassCastException here is not retried.
            dataSource  = (DataSource) ctx.lookup("java:comp/env/" + jndiDataSourceName);
            if (log.isLoggable(Level.FINEST)) {
                log.finest("CachedSyncSource: datasource lookup done using java:comp/env/ prefix");
            }
        } catch (NamingException ne) {
            if (log.isLoggable(Level.FINEST)) {
                log.finest("CachedSyncSource: No tomcat datasource lookup!");
            }
            try {
                dataSource  = (DataSource) ctx.lookup("java:" + jndiDataSourceName);
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("CachedSyncSource: datasource lookup done using java: prefix");
                }
            } catch (Exception ex) {
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("CachedSyncSource: No jboss datasource lookup!");
                }
                try {
                    dataSource  = (DataSource) ctx.lookup("" + jndiDataSourceName);
                    if (log.isLoggable(Level.FINEST)) {
                        log.finest("CachedSyncSource: datasource lookup done using - prefix");
                    }
                } catch (Exception e) {
                    if (log.isLoggable(Level.FINEST)) {
                        log.finest("CachedSyncSource: No j2ee server datasource lookup!");
                    }
                    // Holds the name and the text of the last failure only; the cause is not
                    // chained.
                    throw new Exception("Data source "+jndiDataSourceName+" not found "+e.toString());
                }
            }
        }

    }


}
