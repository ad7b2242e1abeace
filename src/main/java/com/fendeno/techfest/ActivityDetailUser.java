/*
 * Shows one connect entry taken from the "userdetaildata" intent extra: its name, phone, email and
 * description, plus an avatar loaded through Glide with slightly rounded corners. The back button
 * in the title bar closes the screen. Everything that reads the intent sits inside one try block.
 * If the extra is missing or of the wrong type, the exception is printed and the text views keep
 * their layout contents.
 */
package com.fendeno.techfest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import model.GroupConnectData;

public class ActivityDetailUser extends Activity {
    ImageView imgAvatar;
    TextView tvUserName, tvUserPhone, tvUserMail, tvUserDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_user);

        TextView title = (TextView) findViewById(R.id.title_text);
        // A fixed heading is set first and is then replaced by the "userdetailtitle" extra inside
        // the try block.
        title.setText("THÔNG TIN CHI TIẾT");
        ImageView imgBack = (ImageView) findViewById(R.id.title_button_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        imgAvatar = (ImageView) findViewById(R.id.imguseravatar);

        tvUserName = (TextView) findViewById(R.id.tvusername);
        tvUserPhone = (TextView) findViewById(R.id.tvuserphone);
        tvUserMail = (TextView) findViewById(R.id.tvusermail);
        tvUserDesc = (TextView) findViewById(R.id.tvuserdesc);
        try {
            String userDetailTitle = getIntent().getStringExtra("userdetailtitle");
            title.setText(userDetailTitle);

            // The cast requires the extra to be a GroupConnectData.ConnectData; a null extra fails
            // at the first getter below.
            GroupConnectData.ConnectData userDetailData = (GroupConnectData.ConnectData) getIntent().getSerializableExtra("userdetaildata");

            tvUserName.setText(userDetailData.getName());
            tvUserPhone.setText(userDetailData.getPhone_number());
            tvUserMail.setText(userDetailData.getEmail());
            tvUserDesc.setText(userDetailData.getDescription());

            Glide.with(this)
                    .load(userDetailData.getImage()).asBitmap().centerCrop().placeholder(R.drawable.defaultimage).into(new BitmapImageViewTarget(imgAvatar) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    // A corner radius of 5 pixels gives rounded corners here, unlike the full
                    // circle used for thumbnails in AdapterListSpeakers.
                    circularBitmapDrawable.setCornerRadius(5);
                    imgAvatar.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
