/*
 * Shows a photo in a dialog with a title and a close button. The constructor only stores the
 * activity, the title and the Uri. onCreate inflates the layout, sets the title and loads the
 * image through Glide. Any exception there is printed and reported in an alert whose confirm
 * closes this dialog. Back presses and outside touches are turned off, so the dialog closes only
 * through the close button or that alert.
 */
package app.puzzle.dialogs;

import app.helpers.DialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import vn.caltanex.myphotopuzzle.R;

public class ImagePreviewDialog extends Dialog {
    public Activity activity;
    public String title;
    public Uri imageUri;

    public ImageView previewImage;
    public ImageView closeButton;
    public TextView titleView;

    public ImagePreviewDialog(Activity context, String photoName, Uri photoUri) {
        super(context, R.style.customDialog);
        this.activity = context;
        this.title = photoName;
        this.imageUri = photoUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_image_file);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        try {
            previewImage = findViewById(R.id.im_preview_file);
            closeButton = findViewById(R.id.im_close);
            titleView = findViewById(R.id.tv_title);

            titleView.setText(this.title);

            // A null Uri leaves the image view empty without raising an error.
            if (imageUri != null) {
                Glide.with(activity).load(imageUri).into(previewImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            String message = activity.getString(R.string.text_photo_load_failed);
            DialogHelper.showAlert(activity, message, new DismissCallback(this));
        }

        closeButton.setOnClickListener(new DismissClickListener(this));
    }
}
