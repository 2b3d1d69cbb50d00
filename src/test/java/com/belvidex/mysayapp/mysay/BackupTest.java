package com.belvidex.mysayapp.mysay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import com.belvidex.mysayapp.mysay.activity.SplashActivity;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** MyBackupAgent backs up the install identity that SplashActivity keeps and restores it. */
@Config(shadows = BackupTest.ShadowFileBackupHelperBase.class)
public class BackupTest extends AppTestBase {

    @Test
    public void installIdentityIsBackedUpAndRestored() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The first look stores a new identity and still answers the old (none).
        assertNull(splash.getUserIDBackUp(splash));
        String identity = splash.getUserIDBackUp(splash);
        assertNotNull(identity);

        MyBackupAgent agent = BackupAgentController.of(new MyBackupAgent()).create().get();
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, data, state(splash));
        List<BackupDataEntity> entities = shadowOf(data).getEntities();
        assertEquals("prefs:user_preferences", entities.get(0).key());

        // A new install on the same account: the file is gone until the restore brings it back.
        SharedPreferences prefs = splash.getSharedPreferences(MyBackupAgent.PREFS, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : entities) {
            input.addEntity(entity);
        }
        agent.onRestore(input.build(), 98, state(splash));
        // As the host does after a restore: the preferences are read again from their files.
        ReflectionHelpers.callInstanceMethod(splash.getApplication().getBaseContext(), "reloadSharedPreferences");
        assertEquals(identity, splash.getUserIDBackUp(splash));
    }

    private static ParcelFileDescriptor state(Context context) throws IOException {
        File file = File.createTempFile("backup-state", null, context.getCacheDir());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /**
     * The host's file copy that the platform's file backup helpers do in native code, which
     * Robolectric does not run: each file becomes one entity named by its key, and a restored
     * entity is written back to its file.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i]);
                if (file.exists()) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    data.writeEntityHeader(keys[i], bytes.length);
                    data.writeEntityData(bytes, bytes.length);
                }
            }
        }

        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) throws IOException {
            byte[] bytes = new byte[in.size()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        }
    }
}
