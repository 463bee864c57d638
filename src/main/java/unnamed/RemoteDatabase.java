/*
 * Static JDBC helpers that talk to one MySQL database at jdbcUrl. Each method loads the driver and
 * opens and closes its own connection, so calls share no state beyond jdbcUrl. Driver and
 * connection failures propagate as exceptions, while most statement failures are caught and
 * skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoteDatabase {
    /** The server; the system property yikong.jdbc.url points it elsewhere, e.g. at this machine. */
    public static String jdbcUrl = System.getProperty("yikong.jdbc.url", "jdbc:mysql://db.example:3306/appdb");

    /**
     * Returns true only if the target file exists once the copy ends. Each row of newsoft reopens
     * the file with a new FileOutputStream, which truncates it, so the file ends up holding the
     * last row's blob. A failure to bump the download counter does not stop the download.
     */
    public static boolean downloadApk(File file) throws ClassNotFoundException, SQLException {
        boolean reBool = false;
        Class.forName("com.mysql.jdbc.Driver");
        Connection con = DriverManager.getConnection(jdbcUrl, "DB_USER", "DB_PASSWORD");
        Statement stmt = con.createStatement();
        try {
            stmt.executeUpdate("UPDATE `newsoft` set download=download+1");
        }catch (Exception e){}
        // Deleting first means that when the query yields no rows, no file exists and the method
        // returns false.
        if (file.exists())
            file.delete();
        try {
            ResultSet rs = stmt.executeQuery("select content as con from newsoft");
            InputStream is;
            OutputStream os;
            while (rs.next()) {
                is = rs.getBlob("con").getBinaryStream();
                byte[] buf = new byte[1024 * 10];
                os = new FileOutputStream(file);
                int len;
                // Copies in 10 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                os.flush();
                os.close();
                is.close();
            }
        } catch (Exception e) {
            // A download that fails partway leaves no truncated file to be installed.
            file.delete();
        }
        stmt.close();
        con.close();
        if (file.exists())
            reBool = true;
        return reBool;
    }

    /**
     * Stores one feedback row. The uuid argument goes into the username column, and the time comes
     * from the server's now(). Insert errors are swallowed, so the caller is not told if the row
     * was not stored.
     */
    public static void insertFeedback (String android_id,String uuid,String serial,String jianyi)  throws ClassNotFoundException, SQLException{
        Class.forName("com.mysql.jdbc.Driver");
        Connection con = DriverManager.getConnection(jdbcUrl, "DB_USER", "DB_PASSWORD");
        String insertStr="insert into jianyi(android_id,username,serial,jianyi,time) values(?,?,?,?,now())";
        PreparedStatement stmt = con.prepareStatement(insertStr);
        try {
            stmt.setString(1, android_id);
            stmt.setString(2, uuid);
            stmt.setString(3, serial);
            stmt.setString(4, jianyi);
            stmt.executeUpdate();
        }catch (Exception e){}
        stmt.close();
        con.close();
    }

    /**
     * Inserts or updates this device's yikong row, then returns its status as a dash-joined
     * string, for example "true-false-Hello-red-2.1", made of allowuse, displaynotice,
     * noticecontent, noticecolor and the newsoft version.
     */
    public static String recordDeviceAndGetStatus(String android_id, String uuid, String serial, String version) throws ClassNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        Connection con = DriverManager.getConnection(jdbcUrl, "DB_USER", "DB_PASSWORD");
        String sqlSelect = "select count(1) as sl from yikong where android_id=?";
        Statement stmt = con.createStatement();
        int record_sl = 0;
        ResultSet rs = null;
        try {
            PreparedStatement countStmt = con.prepareStatement(sqlSelect);
            countStmt.setString(1, android_id);
            rs = countStmt.executeQuery();
            while (rs.next()) {
                record_sl = rs.getInt("sl");
            }
        } catch (Exception e) {
        }
        // A count of zero takes the insert path and sets installtime. Any other count updates
        // version and lasttime. If the count query fails, record_sl stays 0 and an insert is
        // attempted.
        if (record_sl == 0) {
            sqlSelect = "insert into yikong(android_id,uuid,serial,version,installtime) values(?,?,?,?,now())";
            try {
                PreparedStatement insertStmt = con.prepareStatement(sqlSelect);
                insertStmt.setString(1, android_id);
                insertStmt.setString(2, uuid);
                insertStmt.setString(3, serial);
                insertStmt.setString(4, version);
                insertStmt.executeUpdate();
            } catch (Exception e) {
            }
        } else {
            sqlSelect = "update yikong set version=?,lasttime=now() where android_id=?";
            try {
                PreparedStatement updateStmt = con.prepareStatement(sqlSelect);
                updateStmt.setString(1, version);
                updateStmt.setString(2, android_id);
                updateStmt.executeUpdate();
            } catch (Exception e) {
            }
        }
        String re_str = null;
        sqlSelect = "select allowuse as al,displaynotice as dis,noticecontent as con,noticecolor as col from yikong where android_id=?";
        try {
            PreparedStatement statusStmt = con.prepareStatement(sqlSelect);
            statusStmt.setString(1, android_id);
            rs = statusStmt.executeQuery();
            // If several rows match, only the last row's values survive.
            while (rs.next()) {
                re_str = String.valueOf(rs.getBoolean("al")) + "-" + String.valueOf(rs.getBoolean("dis")) + "-" + rs.getString("con")+"-"+rs.getString("col");
            }
        } catch (Exception e) {
        }
        try {
            // Each newsoft row appends another dash and version. If no yikong row was found,
            // re_str is still null, and the result starts with "null", as in "null-2.1".
            rs = stmt.executeQuery("select version as ver from newsoft");
            while (rs.next()) {
                re_str = re_str+"-"+rs.getString("ver");
            }
        } catch (Exception e) {
        }
        rs.close();
        stmt.close();
        con.close();
        return re_str;
    }
}
