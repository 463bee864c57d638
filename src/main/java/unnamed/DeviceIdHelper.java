package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * The id of this installation: a random UUID made on first use and kept in the file "deviceid".
 */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        try (FileInputStream in = context.openFileInput("deviceid")) {
            return new String(in.readAllBytes());
        } catch (Exception e) {
            String id = UUID.randomUUID().toString();
            try (FileOutputStream out = context.openFileOutput("deviceid", Context.MODE_PRIVATE)) {
                out.write(id.getBytes());
            } catch (Exception ignored) {
            }
            return id;
        }
    }
}
