/*
 * Keeps one bitmap field that each rotation replaces, so Save writes whichever turn is current. A
 * successful save sets MyApp's isFromEdit flag and then finishes. A failed write shows a toast and
 * leaves the screen open.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.hdcameraofgalaxyfold.utils.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the photo of extra "FilePath" in 90° steps and saves the result as a new JPEG in the
 * camera folder. Back leaves without saving.
 */
public class EditImageActivity extends AppCompatActivity {

    ImageView ivEditImage;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        ivEditImage = findViewById(R.id.ivEditImage);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("FilePath"));
        ivEditImage.setImageBitmap(bitmap);

        findViewById(R.id.btnRotate).setOnClickListener(view -> {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Builds a new bitmap from the whole source with the matrix applied, so width and
            // height swap (4000×3000 becomes 3000×4000). Filtering is on for smoother pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ivEditImage.setImageBitmap(bitmap);
        });

        findViewById(R.id.btnSave).setOnClickListener(view -> {
            // The millisecond timestamp makes each save a new file instead of overwriting the
            // source photo.
            File file = new File(Const.PATH, "IMG_EDIT_" + System.currentTimeMillis() + ".jpeg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Toast.makeText(this, "Unable to save this photo", Toast.LENGTH_SHORT).show();
                // Returns before the flag and finish, so the user can try again.
                return;
            }
            MyApp.getInstance().isFromEdit = true;
            finish();
        });
    }
}
