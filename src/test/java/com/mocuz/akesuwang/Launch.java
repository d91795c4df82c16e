package com.mocuz.akesuwang;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.iappa.app.AppApplication;

/**
 * Starts the app: the backend stand-in, then an activity in Robolectric (MainActivity, or the class
 * named by -Dlaunch.activity, with -Dlaunch.extras="key=value,…" as String extras and
 * -Dlaunch.user=uid to be logged in), prints the texts on screen and writes target/screen.png.
 * Not a test: run it with mvn -B test -Dtest=Launch (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		String name = System.getProperty("launch.activity", "");
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
				name.isEmpty() ? "com.brivotra.activity.MainActivity" : name);
		String uid = System.getProperty("launch.user", "");
		if (!uid.isEmpty()) {
			loginAs(uid);
		}
		Intent intent = new Intent(AppApplication.getMyContext(), cls);
		String extras = System.getProperty("launch.extras", "");
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		final Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + cls.getSimpleName() + " ===");
		for (String t : texts(root)) {
			System.out.println(t);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}
