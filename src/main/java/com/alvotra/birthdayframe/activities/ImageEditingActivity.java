/*
 * Lets the user build a framed picture: a photo from the camera or gallery sits under a chosen
 * frame drawable, with image and text stickers added on top inside main_frm. onCreate reads the
 * frame id, then bindView wires every button to onClick, which dispatches to the camera, gallery,
 * sticker picker, text dialog or save. Camera, gallery and sticker picks come back through
 * onActivityResult, keyed by the RE_ request codes, and mCurrentPhotoPath carries the camera file
 * path across that round trip. stickerviewId records each sticker and text view id so removeBorder
 * can hide their controls before actions and before capture. Saving snapshots main_frm to a PNG on
 * a worker thread and opens ImageSaveFinalActivity, whose result can finish this screen.
 */
package com.alvotra.birthdayframe.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvotra.birthdayframe.MyTouch.MultiTouchListener;
import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.dialog.AddTextDialog;
import com.alvotra.birthdayframe.dialog.ColorPickerDialog;
import com.alvotra.birthdayframe.stickerview.StickerImageView;
import com.alvotra.birthdayframe.stickerview.StickerTextView;
import com.alvotra.birthdayframe.utility.Utility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ImageEditingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes: each started activity's result comes back to onActivityResult under one of
     * these, and the permission prompt answers under RE_CAMERA_PERMISSION.
     */
    private static final int RE_CAMERA = 1;
    private static final int RE_GALLERY = 2;
    private static final int RE_STICKER = 3;
    private static final int FINAL_SAVE = 20;
    private static final int RE_CAMERA_PERMISSION = 5;
    File pictureFile;
    private ImageView ivBack;
    private FrameLayout mainFrm;
    private ImageView ivImg;
    private ImageView ivFrm;
    private ImageView ivSticker;
    private ImageView ivText;
    private ImageView ivCamera;
    private ImageView ivGallery;
    private ImageView ivDone;
    private int frmId;
    private Bundle bundle;
    /**
     * Holds the camera output as "file:/" plus the absolute path, or the gallery path; it is set
     * before the camera starts and read back when its result arrives.
     */
    private String mCurrentPhotoPath;
    private StickerImageView sticker;
    private int stickerId, view_id;
    private int text_id;
    private AdView mAdView;
/**
 * Ids of every sticker and text view added to mainFrm, in order of adding; removeBorder walks this
 * list to hide their controls.
 */
ArrayList<Integer> stickerviewId=new ArrayList<>();
    ProgressDialog nDialog;
    /**
     * Replaced on each ShowGoogleFullAds call; showInterstitial reads the latest one.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_editing);
        bundle = getIntent().getExtras();
        // The camera's output path outlives a restart of this screen while the camera app runs.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("PhotoPath");
        // Read before bindView because bindView draws this id as the frame.
        frmId = bundle.getInt("FrmID");
        bindView();
        // Built here but shown only from onClick for the done button.
        nDialog = new ProgressDialog(this);
        nDialog.setMessage("Loading..");
        nDialog.setTitle("Get Data");
        nDialog.setIndeterminate(false);
        nDialog.setCancelable(true);

    }

    /**
     * Each call makes a new interstitial and requests an ad; the listener shows it once loading
     * finishes, so it appears whenever the load completes rather than at a fixed moment.
     */
    public void ShowGoogleFullAds() {
        mInterstitialAd = new InterstitialAd(ImageEditingActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();

            }
        });
    }

    private void showInterstitial() {
        // Keeps show from being called before the ad has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void bindView() {


        // use for ad view
        mAdView=(AdView)findViewById(R.id.adView);

        // The banner loads only when Utility reports a network; otherwise it is removed from
        // layout with GONE.
        if (Utility.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mainFrm = (FrameLayout) findViewById(R.id.main_frm);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        // Touch gestures on the photo go to a MultiTouchListener; SetImageView attaches a fresh
        // one after each new photo.
        ivImg.setOnTouchListener(new MultiTouchListener());
        ivFrm = (ImageView) findViewById(R.id.iv_frm);
        // The frame id from the list screen picks the overlay drawn in ivFrm.
        ivFrm.setImageDrawable(getResources().getDrawable(frmId));
        ivSticker = (ImageView) findViewById(R.id.iv_sticker);
        ivText = (ImageView) findViewById(R.id.iv_text);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivGallery = (ImageView) findViewById(R.id.iv_gallery);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        ivBack = (ImageView) findViewById(R.id.br_back);
        ivBack.setOnClickListener(this);
        // All of these views share this activity's onClick, which tells them apart by view id.
        mainFrm.setOnClickListener(this);
        ivSticker.setOnClickListener(this);
        ivText.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
        ivDone.setOnClickListener(this);


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // bindView, run from onCreate, assigns mAdView before this can be reached.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every tap first hides the sticker and text controls, so a capture or a new sticker
        // starts with none showing.
        removeBorder();
        switch (view.getId()) {
            case R.id.br_back:
                this.onBackPressed();

                break;
            case R.id.iv_camera:
                // Before Android M the camera permission is granted at install, so no runtime
                // request is made; from M on, a missing grant triggers a request whose answer
                // arrives in onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    opencamera();
                } else {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        opencamera();
                    else {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            requestPermissions(permissions, RE_CAMERA_PERMISSION);
                        }
                    }
                }
                break;

            case R.id.iv_gallery:
                openGallery();
                break;
            case R.id.iv_sticker:
                removeBorder();
                startActivityForResult(new Intent(ImageEditingActivity.this, StickerListActivity.class), RE_STICKER);
                break;
            case R.id.iv_text:
                removeBorder();
                AddTextDialog adt = new AddTextDialog(ImageEditingActivity.this, "", _addtext);
                adt.show();
                break;
            case R.id.iv_done:
               nDialog.show();
                removeBorder();
                // removeBorder has run by now, so sticker controls are hidden when main_frm is
                // captured.
                saveImage();
            break;


        }
    }



    /**
     * Looks up each recorded id inside mainFrm and hides controls on sticker or text views; an id
     * whose view is gone gives null, which fails both instanceof tests and is skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = mainFrm.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
            if (view instanceof StickerTextView) {
                ((StickerTextView) view).setControlItemsHidden(true);
            }
        }
    }

    private void openGallery() {
        // ACTION_PICK on the external image store; the chosen item's Uri comes back to
        // onActivityResult under RE_GALLERY.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RE_GALLERY);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RE_CAMERA_PERMISSION) {
            // On a plain denial the camera permission is requested again; not once the user has
            // chosen not to be asked again, nor when the request was cut off with no answer.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                opencamera();
            else {
                if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, RE_CAMERA_PERMISSION);
                }
            }
        }
    }

    private void opencamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera writes the full photo into this file instead of returning it in the
                // result Intent; onActivityResult then loads it from mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, RE_CAMERA);
            }
        }
    }

    /**
     * createTempFile inserts random digits between prefix and suffix, e.g.
     * "JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg", so two shots in the same second get distinct names.
     * The directory is made if absent. If the file still cannot be made, the IOException is
     * swallowed in opencamera and no capture starts.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos go into the same Utility.Edit_Folder_name folder that openShareScreen saves into.
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Utility.Edit_Folder_name);
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = "file:/" + image.getAbsolutePath();
        return image;
    }

    private Bitmap getMainFrameBitmap2() {

        this.mainFrm.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(this.mainFrm.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        this.mainFrm.setDrawingCacheEnabled(false);

        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        int largeX=bmp.getWidth();
        int largeY=bmp.getHeight();

        int smallX = 0, smallY = 0 ;

        int leftXTrim=imgWidth,rightXTrim=imgWidth;
        int topYTrim=imgHeight,bottomYTrim=imgHeight;



        for(int x=smallX; x<imgWidth; x++) {
            for(int y=smallY; y < imgHeight; y++) {

                int color = bmp.getPixel(x, y);
                if (color != 0) {
                    if ((x-smallX) < leftXTrim) {
                        leftXTrim = (x-smallX);
                    }
                    if ((largeX - x) < rightXTrim) {
                        rightXTrim = (largeX - x);
                    }
                    if ((y-smallY) < topYTrim) {
                        topYTrim = (y-smallY);
                    }
                    if ((largeY - y) < bottomYTrim) {
                        bottomYTrim = (largeY - y);
                    }
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + leftXTrim + " right:" + rightXTrim + " top:" + topYTrim + " bottom:" + bottomYTrim );

        return Bitmap.createBitmap(bmp,leftXTrim,topYTrim,imgWidth-leftXTrim-rightXTrim,imgHeight-topYTrim-bottomYTrim);
    }

    private  Bitmap getMainFrameBitmap() {

        this.mainFrm.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(this.mainFrm.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        this.mainFrm.setDrawingCacheEnabled(false);

        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        int smallX = 0, smallY = 0 ;
        int largeX = imgWidth, largeY = imgHeight ;

        int leftXTrim=imgWidth,rightXTrim=imgWidth;
        int topYTrim=imgHeight,bottomYTrim=imgHeight;



        for(int x=smallX; x<imgWidth; x++) {
            for(int y=smallY; y < imgHeight; y++) {

                int color = bmp.getPixel(x, y);
                if (color != 0) {
                    if ((x-smallX) < leftXTrim) {
                        leftXTrim = (x-smallX);
                    }
                    if ((largeX - x) < rightXTrim) {
                        rightXTrim = (largeX - x);
                    }
                    if ((y-smallY) < topYTrim) {
                        topYTrim = (y-smallY);
                    }
                    if ((largeY - y) < bottomYTrim) {
                        bottomYTrim = (largeY - y);
                    }
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + leftXTrim + " right:" + rightXTrim + " top:" + topYTrim + " bottom:" + bottomYTrim );

        return Bitmap.createBitmap(bmp,leftXTrim,topYTrim,imgWidth-leftXTrim-rightXTrim,imgHeight-topYTrim-bottomYTrim);
    }
    /**
     * Draws main_frm into its drawing cache on the UI thread. A background thread writes that as a
     * PNG into Utility.Edit_Folder_name under external storage, then opens ImageSaveFinalActivity
     * with the path.
     */
    public void openShareScreen() {
        Toast.makeText(this, "Creating image...", Toast.LENGTH_SHORT).show();
        View content = findViewById(R.id.main_frm);

        content.setDrawingCacheEnabled(true);

        // The cache stays enabled until the worker has written the PNG and is turned off only
        // afterwards on the UI thread, so the bitmap is not released while it is being compressed.
        final Bitmap bitmap = content.getDrawingCache();
        new Thread() {
            @Override
            public void run() {
                boolean fileCreated = true;







                File filepath = Environment.getExternalStorageDirectory();

                File pictureFileDir = new File(filepath.getAbsolutePath() + "/"+ Utility.Edit_Folder_name);

                // mkdirs runs only when the folder is absent; if that fails, no file is written
                // and no screen opens.
                if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
                    fileCreated = false;
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageEditingActivity.this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                if(fileCreated) {
                    // Names are fourteen timestamp digits plus .png, so saves within the same
                    // second map to one name.
                    String photoFile = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                    String filename = pictureFileDir.getPath() + File.separator + photoFile;
                    pictureFile = new File(filename);
                    // An existing file of that name is neither rewritten nor scanned, yet its path
                    // is still passed on below.
                    if (!pictureFile.exists()) {
                        try {
                            pictureFile.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(pictureFile);
                            // The quality value of 100 is ignored for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                            ostream.close();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread because view state must only be
                                    // touched there; disabling the cache frees it after use.
                                    content.invalidate();
                                    content.setDrawingCacheEnabled(false);
                                }
                            });

                            // KitKat and later scan just the new file into the media store; older
                            // versions broadcast a remount of the whole external storage.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(Uri.fromFile(pictureFile));
                                ImageEditingActivity.this.sendBroadcast(mediaScanIntent);
                            } else {
                                ImageEditingActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ImageEditingActivity.this, "Can't save image.", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    }

                    // Not reached after an IOException, which returns above.
                    Intent i = new Intent(ImageEditingActivity.this, ImageSaveFinalActivity.class);
                    // ImageSaveFinalActivity gets the plain file path as "_url"; its result
                    // returns under FINAL_SAVE.
                    i.putExtra("_url", filename);
                    startActivityForResult(i, FINAL_SAVE);
                }
            }
        }.start();
    }

    /**
     * Only starts the save; openShareScreen returns at once and leaves the file write to its
     * thread.
     */
    private void saveImage() {
        openShareScreen();
        nDialog.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:
                    // Stored in mCurrentPhotoPath like a camera path; the "file:/" removal below
                    // changes it only if Utility returns such a prefix.
                    mCurrentPhotoPath = Utility.getRealPathFromUri(this, data.getData());
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));
                    break;
                case RE_CAMERA:
                   // An interstitial is requested after each successful camera shot, alongside
                   // loading the photo.
                   ShowGoogleFullAds();
                    SetImageView(mCurrentPhotoPath.replace("file:/", ""));

                    break;

                case RE_STICKER:

                    // Each sticker is a new view on top of mainFrm, taking its drawable id from
                    // the picker's "stickerID" extra.
                    sticker = new StickerImageView(this);
                    bundle = data.getExtras();
                    stickerId = bundle.getInt("stickerID");
                    sticker.setImageResource(stickerId);
                    // A negative random id is negated. Integer.MIN_VALUE has no positive
                    // counterpart and stays negative.
                    view_id=new Random().nextInt();
                    if (view_id<0){
                        view_id=-view_id;
                    }
                    sticker.setId(view_id);
                    // Recording the id lets removeBorder find this sticker later and hide its
                    // controls.
                    stickerviewId.add(view_id);
                    // A tap on the sticker shows its controls; a later tap on any view wired to
                    // onClick hides them again.
                    sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((StickerImageView) view).setControlItemsHidden(false);
                        }
                    });
                    mainFrm.addView(sticker);
                    break;
                case FINAL_SAVE:
                    bundle = data.getExtras();
                    // A true "ToHome" extra ends this editor as well; otherwise the user comes
                    // back here.
                    if (bundle.getBoolean("ToHome"))
                        ImageEditingActivity.this.finish();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void SetImageView(String url) {
        // Glide loads the file path off the main thread and scales the bitmap to fit wholly inside
        // ivImg.
        Glide.with(this).load(url)
                .asBitmap()
                .fitCenter()
                .into(ivImg);

        ivImg.setOnTouchListener(new MultiTouchListener());
    }

    private Bitmap RotateImage(Bitmap _bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, true);
    }


    /**
     * Callback handed to AddTextDialog: setTextview places a finished text, and selectcolor asks
     * for a colour first.
     */
    public interface AddText {
        void setTextview(String _text, int color_code, String _font, String _texture);

        void selectcolor(String _text);
    }


    AddText _addtext = new AddText() {

        @Override
        public void setTextview(String _text, int color_code, String _font, String _texture) {

            // Each text becomes its own StickerTextView inside mainFrm, with colour and font taken
            // from the dialog.
            StickerTextView textview = new StickerTextView(ImageEditingActivity.this);

            textview.setText(_text);
            mainFrm.addView(textview);
            textview.setColor(color_code);
            textview.setFont(_font);

            // Uses the same positive random id scheme as stickers; the id is recorded so
            // removeBorder can hide this view's controls.
            text_id=new Random().nextInt();
            if (text_id<0){
                text_id=-text_id;
            }
            textview.setId(text_id);
            stickerviewId.add(text_id);
        }

        @Override
        public void selectcolor(String _text) {

            // The picker starts at a fixed colour; picking one reopens AddTextDialog with that
            // colour and the text typed so far, so the user carries on where they left off.
            ColorPickerDialog cpd = new ColorPickerDialog(ImageEditingActivity.this, Color.parseColor("#4488cc"), new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void colorSelected(Integer color) {

                    AddTextDialog adt = new AddTextDialog(ImageEditingActivity.this, _addtext, color, _text);
                    adt.show();
                }
            });
            cpd.setTitle("Pick a color");
            cpd.show();
        }
    };
}
