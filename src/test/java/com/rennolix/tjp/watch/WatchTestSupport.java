package com.rennolix.tjp.watch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.rennolix.tjp.yunzhong.prefs.YzDataStore;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.yunzhong.YunzhongServer;

/** Login, Fresco and a main-looper wait shared by the live-room tests. */
final class WatchTestSupport {
    private WatchTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void prepare(YunzhongServer server) {
        if (!Fresco.hasBeenInitialized()) {
            // Java-only pipeline: the native image code does not load under Robolectric.
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build();
            Fresco.initialize(context(), config, null, false);
        }
        YzDataStore.getInstance(context()).setToken(server.tokenFor("13800000001"));
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
