/*
 * Shows the home screen's conversion tiles and sends each tap to the screen that picks the input
 * file. Every tap first needs a logged-in user, then a storage-permission grant held in
 * myPermission, which the permission callback sets. Eight tiles open SearchMainActivity with a
 * "type" extra. The photo tile instead opens the system gallery, turns the chosen image's content
 * URI into a file path, and passes the file on to ToBeConvertedActivity if it is no larger than
 * 10. Permission is requested once when the view is created, and again whenever a tap finds it
 * missing.
 */
package com.miretia.app.pdfconvert.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miretia.accountmodule.UserInfo;
import com.miretia.app.pdfconvert.R;
import com.miretia.app.pdfconvert.utils.FileSizeUtil;
import com.miretia.commonlibrary.utils.PDFUtil;
import com.miretia.commonlibrary.utils.Toaster;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult acts only on results carrying this code.
     */
    private final int PHOTOTOPDF = 10000;
    private LinearLayout mLlPdfToWord;
    private LinearLayout mLlPdfToPhoto;
    private LinearLayout mLlPdfToPpt;
    private LinearLayout mLlPdfToExcel;
    private LinearLayout mLlPdfToHtml;
    private LinearLayout mLlWordToPdf;
    private LinearLayout mLlPhotoToPdf;
    private LinearLayout mLlPptToPdf;
    private LinearLayout mLlExcelToPdf;
    private LinearLayout mLl_test;

    protected boolean isCreated = false;

    /**
     * Written by the permission callback and read by onClick. It starts false. requestEach reports
     * each permission separately, so the value reflects whichever result arrived last.
     */
    private boolean myPermission = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Asked here so that the flag may already be true by the time the user taps a tile.
        requestPermission();
        return view;
    }

    private void initView(View view) {
        // Each id must exist in fragment_home; a null result would throw at the matching
        // setOnClickListener call below.
        mLlPdfToWord = (LinearLayout) view.findViewById(R.id.ll_pdf_to_word);
        mLlPdfToPhoto = (LinearLayout) view.findViewById(R.id.ll_pdf_to_photo);
        mLlPdfToPpt = (LinearLayout) view.findViewById(R.id.ll_pdf_to_ppt);
        mLlPdfToExcel = (LinearLayout) view.findViewById(R.id.ll_pdf_to_excel);
        mLlPdfToHtml = (LinearLayout) view.findViewById(R.id.ll_pdf_to_html);

        mLlWordToPdf = (LinearLayout) view.findViewById(R.id.ll_word_to_pdf);
        mLlPhotoToPdf = (LinearLayout) view.findViewById(R.id.ll_photo_to_pdf);
        mLlPptToPdf = (LinearLayout) view.findViewById(R.id.ll_ppt_to_pdf);
        mLlExcelToPdf = (LinearLayout) view.findViewById(R.id.ll_excel_to_pdf);
        mLl_test = (LinearLayout) view.findViewById(R.id.ll_test);

        // All nine tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        mLlPdfToWord.setOnClickListener(this);
        mLlPdfToPhoto.setOnClickListener(this);
        mLlPdfToPpt.setOnClickListener(this);
        mLlPdfToExcel.setOnClickListener(this);
        mLlPdfToHtml.setOnClickListener(this);

        mLlWordToPdf.setOnClickListener(this);
        mLlPhotoToPdf.setOnClickListener(this);
        mLlPptToPdf.setOnClickListener(this);
        mLlExcelToPdf.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The login check runs before everything else, so a logged-out user gets only this toast
        // and no permission prompt.
        if(!UserInfo.isLogin()){
            Toaster.show(getContext(),"请您先登陆");
            return;
        }

        // With permission granted, each case starts its screen and returns. Without it, the case
        // breaks out and falls to requestPermission at the end. Example: tapping ll_word_to_pdf
        // while myPermission is false prompts for permission again and opens nothing.
        switch (view.getId()) {
            case R.id.ll_pdf_to_word:
                if (myPermission) {
                    Intent intentWord = new Intent(getActivity(), SearchMainActivity.class);
                    // SearchMainActivity.changeType switches on this value to pick the extensions
                    // and title, e.g. "PDFTOWORD" gives [".pdf"] and "PDF转WORD".
                    intentWord.putExtra("type","PDFTOWORD");
                    startActivity(intentWord);
                    return;
                }
                break;
            case R.id.ll_pdf_to_photo:
                if (myPermission) {
                    Intent intentPdfToPhoto = new Intent(getActivity(), SearchMainActivity.class);
                    intentPdfToPhoto.putExtra("type","PDFTOPHOTO");
                    startActivity(intentPdfToPhoto);
                    return;
                }
                break;
            case R.id.ll_pdf_to_ppt:
                if (myPermission) {
                    Intent intentPdfToPpt = new Intent(getActivity(), SearchMainActivity.class);
                    intentPdfToPpt.putExtra("type","PDFTOPPT");
                    startActivity(intentPdfToPpt);
                    return;

                }
                break;
            case R.id.ll_pdf_to_excel:
                if (myPermission) {
                    Intent intentPdfToExcel = new Intent(getActivity(), SearchMainActivity.class);
                    intentPdfToExcel.putExtra("type","PDFTOEXCEL");
                    startActivity(intentPdfToExcel);
                    return;
                }
                break;
            case R.id.ll_pdf_to_html:
                if (myPermission) {
                    Intent intentPdfToHtml = new Intent(getActivity(), SearchMainActivity.class);
                    intentPdfToHtml.putExtra("type","PDFTOHTML");
                    startActivity(intentPdfToHtml);
                    return;
                }
                break;
            case R.id.ll_word_to_pdf:
                if (myPermission) {
                    Intent intentWordToPdf = new Intent(getActivity(), SearchMainActivity.class);
                    intentWordToPdf.putExtra("type","WORDTOPDF");
                    startActivity(intentWordToPdf);
                    return;
                }
                break;
            case R.id.ll_photo_to_pdf:
                if (myPermission) {
                    // The photo tile skips the storage scan and lets the user pick one image from
                    // the gallery.
                    photoToPdf();
                    return;
                }
                break;
            case R.id.ll_ppt_to_pdf:
                if (myPermission) {
                    Intent intentPptToPdf = new Intent(getActivity(), SearchMainActivity.class);
                    intentPptToPdf.putExtra("type","PPTTOPDF");
                    startActivity(intentPptToPdf);
                    return;
                }
                break;
            case R.id.ll_excel_to_pdf:
                if (myPermission) {
                    Intent intentExcleToPdf = new Intent(getActivity(), SearchMainActivity.class);
                    intentExcleToPdf.putExtra("type","EXCELTOPDF");
                    startActivity(intentExcleToPdf);
                    return;
                }

                break;
            default:
                break;
        }
        // Reached only when no case returned, which means permission was missing or the id was
        // unmatched.
        requestPermission();
    }

    private void jumpActivity(final Class classs) {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, classs);
                startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
        timer.schedule(task, 100);
    }

    /*
     * 跳转到相册选择图片
     **/
    private void photoToPdf() {
        // ACTION_PICK on the external images collection; the picked item comes back through
        // onActivityResult under PHOTOTOPDF.
        Intent intentphoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentphoto, PHOTOTOPDF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks do not carry RESULT_OK, so they are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTOTOPDF) {
                // The result holds the content URI of the chosen image, which getPath resolves to
                // a file path.
                Uri uri = data.getData();

                // getPath returns null when the query gives no cursor, no row, or a failed column
                // read.
                String s = getPath(getContext(), uri);
                // The size is compared with 10.0, matching the "10MB" in the message. Above it, a
                // toast is shown; otherwise the image goes on to the conversion screen.
                if (FileSizeUtil.getFileOrFilesSize(s, 3) > 10.0) {
                    Toast.makeText(getContext(), "文件不可大于10MB", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ToBeConvertedActivity.class);
                    // Uses the same two extra keys as a list item click in SearchMainActivity. The
                    // title matches what changeType sets for "PHOTOTOPDF".
                    intent.putExtra("file_date", PDFUtil.getFileInfoFromFile(new File(s)));
                    intent.putExtra("get_file_type", "图片转PDF");
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * 通过Uri返回文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    private String getPath(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null projection returns every column, and only the first row is read.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        String imagePath = null;
        if (cursor.moveToFirst()) {
            try {
                // The DATA column holds the file-system path. Any exception from the lookup or the
                // read is caught and printed, which leaves imagePath null.
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                imagePath = cursor.getString(columnIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closed whenever the query returned a cursor, whether or not a row was found.
        cursor.close();
        return imagePath;
    }

    private void requestPermission() {
        // Bound to the hosting activity; requestEach emits one Permission for each name, in the
        // order given.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Both refusal branches behave the same way. The rationale flag only tells
                        // a plain denial apart from one the user asked not to be asked about
                        // again.
                        if (permission.granted) {
                            myPermission = true;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(getActivity(), "您已拒绝了权限", Toast.LENGTH_SHORT).show();
                            myPermission = false;
                        } else {
                            Toast.makeText(getActivity(), "您已拒绝了权限", Toast.LENGTH_SHORT).show();
                            myPermission = false;
                        }

                    }
                });
    }
}
