/*
 * Stand-in for the host program that loads this bundle (the plug-in framework's host app), run
 * under Robolectric. It does the host's part and no more: creates the app from the manifest,
 * starts the server stand-in, signs the stand-in account in, opens the screen named by the "open"
 * property (a sylarel:// route, an activity's class name, as the host can open any declared
 * activity, or a fragment's class name, such as the bundle's home StoreFragment, which the host
 * shows in a screen of its own), then prints the texts the screen shows and writes a PNG of it to
 * target/screens.
 *
 *   mvn -q test -Dtest=Host -Dopen=cn.sylarel.xinangou.app.store.activity.StoreNoticeActivity
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzh.nonview.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    @Test
    public void open() throws Exception {
        String target = System.getProperty("open", "cn.sylarel.xinangou.app.store.activity.StoreNoticeActivity");
        SignIn.signIn(RuntimeEnvironment.getApplication(), System.getProperty("account", SignIn.SELLER));
        System.out.println("server stand-in: " + StandInServer.get().url());
        Activity screen = open(target);
        if (screen == null) {
            System.out.println("not a screen of this bundle; the router hands it on: " + target);
            return;
        }
        Idle.settle(Long.getLong("settle", 3000));
        show(screen);
    }

    /**
     * Opens what the host is asked for: a fragment class in a screen of the host's, an activity
     * class by name, or a route. Null for a URL that is no screen of this bundle.
     */
    public static Activity open(String target) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (!target.contains("://") && Fragment.class.isAssignableFrom(Class.forName(target))) {
            return openFragment((Fragment) Class.forName(target).newInstance());
        }
        Intent intent = target.contains("://")
                ? Router.create(target).getIntent(app)
                : new Intent(app, Class.forName(target));
        if (intent.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a bundle's fragment, such as its home, in a screen of the host, as the host does. */
    public static FragmentActivity openFragment(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Prints the screen's visible texts and writes its picture. */
    static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // As before a frame: a one-line text scrolls its text into place for the new width.
        root.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
