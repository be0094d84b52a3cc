/*
 * Stand-in for the sync server's (the host's) database tool. Not part of this connector.
 */
package caldalia.framework.tools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DBTools {

    /** Closes whatever is not null, the result set first; errors on close are ignored. */
    public static void close(Connection connection, Statement statement, ResultSet resultSet) {
        try { if (resultSet != null) resultSet.close(); } catch (Exception e) { }
        try { if (statement != null) statement.close(); } catch (Exception e) { }
        try { if (connection != null) connection.close(); } catch (Exception e) { }
    }
}
