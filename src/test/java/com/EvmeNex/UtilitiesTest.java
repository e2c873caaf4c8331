/*
 * Checks helper classes against Robolectric's application. It covers PushRelaxUtils' preference
 * store and app facts, the config channel read from key.xml, EvmeNexUtils' asset-name parsing and
 * resource lookup, Utils' string slicing and url-parameter decoding, and GameActivity's fast-click
 * guard. Where a helper reads files or assets, the test builds them first. key.xml is written
 * beside the test classes, and a one-entry zip is registered as an asset path.
 */
package com.EvmeNex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Plugins.Utils;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.fensario.xingjidataowang.GameActivity;
import com.fensario.xingjidataowang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushRelaxUtilsKeepsValuesAndReadsTheApp() {
        PushRelaxUtils utils = new PushRelaxUtils(app);
        // commit is overloaded for strings and booleans; the get calls on the same instance read
        // both back.
        utils.commit("Push3", "3;0;a;b");
        utils.commit("PushSwitch", true);
        assertEquals("3;0;a;b", utils.getStringValueFromSp("Push3", ""));
        utils.removeSpValueByKey("Push3");
        assertEquals("", utils.getStringValueFromSp("Push3", ""));
        assertTrue(utils.getBooleanValueFromSp("PushSwitch", false));

        // These come from the test build of the app; the density string is width*height in pixels.
        assertEquals("1.0.0", utils.getPhoneAppVersion());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, utils.getDensity());
        assertEquals("3003967898", utils.getChannel());
        // checkApkExist looks up installed packages: the app itself is found, an unknown name is
        // not.
        assertTrue(utils.checkApkExist(app.getPackageName()));
        assertFalse(utils.checkApkExist("com.example.none"));
    }

    @Test
    public void configChannelComesFromKeyXmlOrDefaults() throws Exception {
        PushRelaxUtils utils = new PushRelaxUtils(app);
        // With no key.xml present, the channel falls back to EditorTest.
        assertEquals("EditorTest", utils.getConfigChannel());

        // mmiap.xml is located only to find the test classes folder; key.xml goes under its config
        // directory, and its key1 element becomes the channel.
        File classes = new File(getClass().getResource("/mmiap.xml").toURI()).getParentFile();
        File keyXml = new File(classes, "config/key.xml");
        keyXml.getParentFile().mkdirs();
        Files.writeString(keyXml.toPath(), "<config><key1>vivo_42</key1></config>");
        try {
            assertEquals("vivo_42", utils.getConfigChannel());
        } finally {
            // Deleted in finally, so other tests still see the default.
            keyXml.delete();
        }
    }

    private ContextWrapper withAssets(final AssetManager assets) {
        // Wraps the application but answers getAssets with the given manager, so EvmeNexUtils sees
        // only those assets.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void channelAndDeviceComeFromTheOpLibAssetName() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry is enough, because only the file name under opLib is read. The two
            // parts after the prefix, split on '_', come back as {"12", "34"}.
            zip.putNextEntry(new ZipEntry("assets/opLib/opChannelDeviceMark_12_34.zip"));
        }
        AssetManager channelAssets = new AssetManager();
        // addAssetPath makes the zip's assets folder readable through this manager.
        channelAssets.addAssetPath(apk.getPath());
        apk.deleteOnExit();

        assertArrayEquals(new String[]{"12", "34"}, new EvmeNexUtils(withAssets(channelAssets)).gainChannelDeviceZip());
        // The app's own assets hold no such name, so the result is null.
        assertNull(new EvmeNexUtils(app).gainChannelDeviceZip());
        // getResources maps a name and a type to its R id.
        assertEquals(R.anim.alpha_in, new EvmeNexUtils(app).getResources("alpha_in", "anim"));
    }

    @Test
    public void subSequenceAndDecodeResultFollowTheirRules() {
        // Returns the text between the first open mark and the next close mark; a missing close
        // mark or null input gives "".
        assertEquals("b", Utils.subSequence("a[b]c[d]", "[", "]"));
        assertEquals("", Utils.subSequence("a[bc", "[", "]"));
        assertEquals("", Utils.subSequence(null, "[", "]"));

        // The value is URL-decoded. An absent parameter gives null, and so does "call_java=" at
        // the very end, while an empty value followed by "&" gives "".
        assertEquals("a b", Utils.decodeResult("x?call_java=a%20b&y=1", "call_java"));
        assertNull(Utils.decodeResult("x?y=1", "call_java"));
        assertNull(Utils.decodeResult("x?call_java=", "call_java"));
        assertEquals("", Utils.decodeResult("x?call_java=&&", "call_java"));
    }

    @Test
    public void fastClicksWithinTwoSecondsAreRejected() {
        // The first call passes and a second one within two seconds fails; the last-click time is
        // held statically, so test order can matter.
        assertTrue(GameActivity.isNotFastClick());
        assertFalse(GameActivity.isNotFastClick());
    }
}
