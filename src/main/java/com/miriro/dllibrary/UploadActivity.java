/*
 * Lets the user take a photo or pick one from the gallery, shrinks it, saves it as a file and
 * uploads it by multipart POST to the URL passed in. When the upload succeeds, the screen returns
 * the server's URL to the caller as its activity result. onCreate reads the Title, FilePath and
 * UploadUrl extras and the stored bar colour. btnUpload opens a chooser, and building that chooser
 * also sets cameraFilePath. onActivityResult decodes the chosen image, scales it and saves it,
 * then records the saved path in selectedFilePath. btnSubmit posts that file and, on success,
 * finishes with the caller's callback extra and the returned URL.
 */
package com.miriro.dllibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends FinalActivity {

    /**
     * Assigned in onCreate and used only to read the bar colour.
     */
    SharedPreferences sharePref = null;

    RelativeLayout layoutBar;
    TextView tvTitle;
    ImageView imgFace;
    Button btnBack;
    Button btnUpload;
    TextView btnSubmit;

    /**
     * FilePath is only the picture shown when the screen opens. What gets uploaded is
     * selectedFilePath, which stays empty until onActivityResult has saved a picked image.
     */
    String FilePath = "";
    String Title = "";
    String UploadUrl = "";
    private String selectedFilePath = "";
    /**
     * The path the camera is asked to write to. It is replaced each time a chooser is built, so it
     * always points at the latest camera target.
     */
    private String cameraFilePath = "";

    View.OnClickListener btnBack_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UploadActivity.this.finish();
        }
    };

    View.OnClickListener btnSubmit_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Submitting before any image has been picked and saved only shows a prompt.
            if (selectedFilePath.equals("")) {
                Toast.makeText(UploadActivity.this, "请选择文件", Toast.LENGTH_SHORT).show();
            } else {

                final ProgressDialog progressDiag = new ProgressDialog(UploadActivity.this);
                progressDiag.setTitle("操作提示");
                progressDiag.setMessage("正在提交，请稍候");
                // The cancel button only closes the dialog; nothing here stops the post, so
                // onSuccess can still run and finish the screen.
                progressDiag.setButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDiag.dismiss();
                    }
                });
                File f = new File(selectedFilePath);

                AjaxParams params = new AjaxParams();
                try {
                    // The file goes in the form field "Filedata". If the file is missing, the
                    // trace is printed and the post still goes out without it.
                    params.put("Filedata", f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                FinalHttp fh = new FinalHttp();
                // The dialog is shown in onStart and closed in both onSuccess and onFailure.
                fh.post(UploadUrl, params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        progressDiag.dismiss();
                        try {
                            if (result != null) {
                                JSONObject jsonObject = new JSONObject(result);
                                // A reply such as {"status":1,"url":"..."} counts as success. Any
                                // other status shows the server's message. Malformed JSON or a
                                // missing field lands in the empty catch, leaving the screen open
                                // with the dialog already closed.
                                if (jsonObject.getInt("status") == 1) {
                                    String url = jsonObject.getString("url");
                                    // Reusing the launching intent sends its extras back with the
                                    // result, so the caller gets its own callback value together
                                    // with returnValue.
                                    Intent it = getIntent();
                                    it.putExtra("callback", it.getStringExtra("callback"));
                                    it.putExtra("returnValue", url);
                                    setResult(Activity.RESULT_OK, it);
                                    UploadActivity.this.finish();
                                    Toast.makeText(UploadActivity.this, "文件保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UploadActivity.this, "文件保存失败：" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        progressDiag.show();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        progressDiag.dismiss();
                        Toast.makeText(UploadActivity.this, "文件保存失败。" + strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    View.OnClickListener btnUpload_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The request code FILECHOOSER_RESULTCODE is what onActivityResult checks to recognise
            // this result.
            startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
        }
    };

    private void initControls() {
        // View ids are looked up by name through MResource.getIdByName, so the layout must define
        // these exact names.
        layoutBar = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutBar"));
        tvTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvTitle"));
        imgFace = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "imgFace"));

        btnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnBack"));
        btnBack.setOnClickListener(btnBack_Click);

        btnUpload = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnUpload"));
        btnUpload.setOnClickListener(btnUpload_Click);

        // The submit control is cast to TextView, not Button, so the layout may use either type.
        btnSubmit = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "btnSubmit"));
        btnSubmit.setOnClickListener(btnSubmit_Click);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initControls because findViewById needs the content view to be
        // in place.
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_dlupload"));
        initControls();

        // This is the same "dlInfo" file that ToActivity.SetBarColor writes to.
        sharePref = super.getSharedPreferences("dlInfo", MODE_PRIVATE);
        Intent it = super.getIntent();
        Title = it.getStringExtra("Title");
        FilePath = it.getStringExtra("FilePath");
        UploadUrl = it.getStringExtra("UploadUrl");

        tvTitle.setText(Title);

        //修改导航条颜色
        String barColor = sharePref.getString("barColor", "");
        // An empty value keeps the layout's colour. A string that is not a valid colour makes
        // Color.parseColor throw here.
        if (!barColor.equals("")) {
            layoutBar.setBackgroundColor(Color.parseColor(barColor));
        }

        // Nothing is shown when FilePath is null or empty.
        bindPhoto();
    }

    private void bindPhoto() {
        if (FilePath != null && !FilePath.equals("")) {
            FinalBitmap fb = FinalBitmap.create(this);
            fb.display(imgFace, FilePath);
        }
    }

    private final static int FILECHOOSER_RESULTCODE = 8;
    Uri uploadResult;

    //选择器：相册选图或拍照
    private Intent createDefaultOpenableIntent() {
        // Restricts the gallery side to openable image content.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // 只选择图片
        i.setType("image/*");
        // The camera intent goes in as an extra first option and the gallery intent as the main
        // one. Calling createCameraIntent here also sets cameraFilePath as a side effect.
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的照片");
        return chooser;
    }

    //拍照结果保存到DCIM/browser-photos下
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//外部存储器
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        // The result of mkdirs is ignored, so an existing folder or a failed creation is not
        // checked.
        cameraDataDir.mkdirs();
        // A millisecond timestamp gives each camera capture a new file name.
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled chooser leaves the previous selection as it was. Both the gallery and the
        // camera results arrive here.
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode != Activity.RESULT_CANCELED) {

            // When the result is not OK, or there is no data Uri, path stays cameraFilePath, which
            // is how a camera capture is picked up.
            uploadResult = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            String path = cameraFilePath;
            if (uploadResult != null) {//从相册选择时，查询图片的实际路径
                String[] proj = {MediaStore.Images.Media.DATA};
                // The DATA column turns the gallery's content Uri into a file path. If the query
                // returns no row, path is null, decoding fails and the method returns.
                Cursor actualimagecursor = managedQuery(uploadResult, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index) : null;

            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 image decodes to 2000x1500 and
            // needs a quarter of the memory.
            opts.inSampleSize = 2;//按一半采样，减少内存占用
            Bitmap bm = BitmapFactory.decodeFile(path, opts);
            if (bm == null) {//读不到图片时保留原来的选择
                return;
            }
            int width = bm.getWidth();
            int height = bm.getHeight();
            //高度超过上限时等比例缩小
            int maxSize = 1600;
            int newWidth = width;
            int newHeight = height;
            // Only the height is capped. A decoded 1500 wide by 2000 high image gives sp = 0.8 and
            // becomes 1200x1600. A 3000x1000 image is left as it is.
            if (height > maxSize) {
                float sp = (float) maxSize / height;
                newWidth = Math.round(width * sp);
                newHeight = maxSize;
            }
            Log.i("MyLog", "图片height:" + newWidth + ",width:" + newHeight);
            // Passing false turns off filtering when scaling.
            Bitmap bm_scale = Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
            imgFace.setImageBitmap(bm_scale);

            File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);//外部存储器
            File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
            cameraDataDir.mkdirs();
            // Each pick writes a new timestamped file next to the camera photos, so the original
            // image is never overwritten.
            String filePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_tmp.jpg";

            //保存缩放后的图片作为待上传文件
            saveBitmap(bm_scale, filePath);
            // Set after the save so that submit uploads the scaled copy, not the original file.
            selectedFilePath = filePath;
            Log.i("MyLog", "图片路径:" + selectedFilePath);
        }
    }

    public void saveBitmap(Bitmap bm, String filePath) {
        File f = new File(filePath);
        // Deletes any file already at this path so the stream writes a fresh one.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 60 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 60, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
