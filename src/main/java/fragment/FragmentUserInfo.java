/*
 * Displays the signed-in user's name, phone, email and user type from a copy stored in settings.
 * The name, email and type can be edited through popups that send an account update to the server.
 * Each edit reads the stored user, changes one field and resends the other two unchanged. On a
 * response it saves the returned user under the same settings key, and bindUserData then redraws
 * the labels from it. A type change also asks the host activity to rebuild its side menu.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.techfest.ActivityHome;
import com.fendeno.techfest.R;
import com.google.gson.Gson;
import com.alvabex.utils.Utils;

import controller.Controller;
import controller.InterfacePopupWithParams;
import controller.RequestListener;

import model.UserData;

import org.json.JSONObject;

import utils.AppUtils;
import utils.PopupUtils;

public class FragmentUserInfo extends Fragment {
    /**
     * These four labels are filled by bindUserData, which update callbacks can call long after
     * onCreateView, so they are kept as fields rather than locals.
     */
    TextView tvUserName;
    TextView tvUserPhone;
    TextView tvUserMail;
    TextView tvUserType;

    private TextView title;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public FragmentUserInfo() {
        // Required empty public constructor
    }

    /**
     * Places both strings in the arguments bundle, from which onCreate reads them into mParam1 and
     * mParam2.
     */
    public static FragmentUserInfo newInstance(String param1, String param2) {
        FragmentUserInfo fragment = new FragmentUserInfo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values set by newInstance; with no arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

        // Header text shown at the top of this screen's layout.
        title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText("THÔNG TIN CÁ NHÂN");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_button_menu);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Found in the host activity, so the host must provide drawer_layout. Each tap
                // opens a closed drawer or closes an open one at the start edge.
                DrawerLayout mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                if(mDrawerLayout.isDrawerOpen(Gravity.START)){
                    Log.d("LOG","DrawerLayout Opening --> Close");
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                else {
                    Log.d("LOG","DrawerLayout Closing --> Open");
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        View btnChangePass=rootView.findViewById(R.id.fragment_btnchangepassword);
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Any exception while building or showing the popup is printed and otherwise
                    // ignored, so the tap simply does nothing.
                    PopupUtils popupUtils=new PopupUtils();
                    popupUtils.showPopupChangePassword(getActivity());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        //user binding
        tvUserName=(TextView)rootView.findViewById(R.id.tvusername);
        tvUserPhone=(TextView)rootView.findViewById(R.id.tvuserphone);
        tvUserMail=(TextView)rootView.findViewById(R.id.tvusermail);
        tvUserType=(TextView)rootView.findViewById(R.id.tvusertype);

        // Each pencil icon starts the edit for the field beside it.
        ImageView imgEditUserName=(ImageView) rootView.findViewById(R.id.imgedit_username);
        ImageView imgEditUserPhone=(ImageView) rootView.findViewById(R.id.imgedit_userphone);
        ImageView imgEditUserMail=(ImageView) rootView.findViewById(R.id.imgedit_usermail);
        ImageView imgEditUserType=(ImageView) rootView.findViewById(R.id.imgedit_usertype);

        // Called only after the four labels have been looked up, because it writes into them.
        bindUserData();

        imgEditUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The stored user is read again at tap time, so the popup and the request use
                    // the latest saved values. It is final so the nested callbacks can use it.
                    final UserData userData = AppUtils.getObjectFromSetting("PREF_userdata",getActivity());
                    PopupUtils popupUtils=new PopupUtils();
                    // The popup is prefilled with the current name and returns the entered text to
                    // onButtonClickOk.
                    popupUtils.showPopupInputEdit("Sửa tên",userData.getName(), getActivity(), new InterfacePopupWithParams() {
                        @Override
                        public void onButtonClickOk(String _param) {
                            Controller controller=new Controller(getActivity());
                            // Only the name comes from the popup; the email and type are resent
                            // from the stored copy, so the server always receives all three
                            // fields.
                            controller.requestUpdateAccount(_param,userData.getEmail(),userData.getType(),new RequestListener() {
                                @Override
                                public void begin() {
                                    AppUtils.showProgress(getActivity());
                                }

                                @Override
                                public void success(Object response) {
                                    try {
                                        AppUtils.showLog("JSON requestUpdateAccount: " + response.toString());
                                        JSONObject jsonObject=new JSONObject(response.toString());
                                        Gson gson=new Gson();
                                        //check error
                                        if(jsonObject.has("error")){
                                            int errorCode = jsonObject.getInt("error");
                                            if(errorCode==0) {
                                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                                UserData userDataResponse=gson.fromJson(String.valueOf(jsonData),UserData.class);
                                                // Overwrites the stored user with the server's copy,
                                                // so later edits and bindUserData see the updated
                                                // values.
                                                AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                                AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                            }
                                            else Utils.showPopup(getActivity(), "Không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                        }else{
                                            // Without an "error" key the whole object is treated
                                            // as the updated user and saved the same way as a
                                            // successful envelope.
                                            UserData userDataResponse=gson.fromJson(String.valueOf(jsonObject),UserData.class);
                                            AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                            AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                        }
                                        // Reached after every branch, including a nonzero error
                                        // code, and it rereads the stored user. On failure the
                                        // labels therefore keep showing the saved values.
                                        bindUserData();
                                    } catch (Exception e) {
                                        AppUtils.showLog("ERROR requestUpdateAccount: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    // Outside the try, so the progress indicator closes whether
                                    // parsing succeeded or threw.
                                    AppUtils.dismissProgress();
                                }

                                // On a failed request nothing is saved and the labels stay as they
                                // were.
                                @Override
                                public void fail(String error) {
                                    AppUtils.dismissProgress();
                                }
                            });
                        }

                        // Cancelling just closes the popup; no request is sent.
                        @Override
                        public void onButtonClickCancel() {}
                    });

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        imgEditUserPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Follows the same flow as the name edit with the roles swapped. The popup supplies the
        // email, and the stored name and type are resent.
        imgEditUserMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    final UserData userData = AppUtils.getObjectFromSetting("PREF_userdata",getActivity());
                    PopupUtils popupUtils=new PopupUtils();
                    popupUtils.showPopupInputEdit("Sửa email",userData.getEmail(), getActivity(), new InterfacePopupWithParams() {
                        @Override
                        public void onButtonClickOk(String _param) {
                            Controller controller=new Controller(getActivity());
                            controller.requestUpdateAccount(userData.getName(),_param,userData.getType(),new RequestListener() {
                                @Override
                                public void begin() {
                                    AppUtils.showProgress(getActivity());
                                }

                                @Override
                                public void success(Object response) {
                                    try {
                                        AppUtils.showLog("JSON requestUpdateAccount: " + response.toString());
                                        JSONObject jsonObject=new JSONObject(response.toString());
                                        Gson gson=new Gson();
                                        //check error
                                        if(jsonObject.has("error")){
                                            int errorCode = jsonObject.getInt("error");
                                            if(errorCode==0) {
                                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                                UserData userDataResponse=gson.fromJson(String.valueOf(jsonData),UserData.class);
                                                AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                                AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                            }
                                            else Utils.showPopup(getActivity(), "Không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                        }else{
                                            UserData userDataResponse=gson.fromJson(String.valueOf(jsonObject),UserData.class);
                                            AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                            AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                        }
                                        bindUserData();
                                    } catch (Exception e) {
                                        AppUtils.showLog("ERROR requestUpdateAccount: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    AppUtils.dismissProgress();
                                }

                                @Override
                                public void fail(String error) {
                                    AppUtils.dismissProgress();
                                }
                            });
                        }

                        @Override
                        public void onButtonClickCancel() {}
                    });

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Unlike the other two edits, the new value comes from a type-choice popup rather than
        // free text, and success also refreshes the host's side menu.
        imgEditUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    final UserData userData = AppUtils.getObjectFromSetting("PREF_userdata",getActivity());
                    PopupUtils popupUtils=new PopupUtils();
                    // The chosen type comes back as a string and must be converted before it is
                    // sent.
                    popupUtils.showPopupUserType("Sửa loại người dùng", getActivity(), new InterfacePopupWithParams() {
                        @Override
                        public void onButtonClickOk(String _param) {
                            // Only a numeric string is parsed and sent. Anything else shows the
                            // failure popup, and no request is made.
                            if(AppUtils.isNumeric(_param)){
                                Controller controller=new Controller(getActivity());
                                // The stored name and email are resent along with the chosen type,
                                // which is passed as an int.
                                controller.requestUpdateAccount(userData.getName(),userData.getEmail(),Integer.parseInt(_param),new RequestListener() {
                                    @Override
                                    public void begin() {
                                        AppUtils.showProgress(getActivity());
                                    }

                                    @Override
                                    public void success(Object response) {
                                        try {
                                            AppUtils.showLog("JSON requestUpdateAccount: " + response.toString());
                                            JSONObject jsonObject=new JSONObject(response.toString());
                                            Gson gson=new Gson();
                                            //check error
                                            if(jsonObject.has("error")){
                                                int errorCode = jsonObject.getInt("error");
                                                if(errorCode==0) {
                                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                                    UserData userDataResponse=gson.fromJson(String.valueOf(jsonData),UserData.class);
                                                    AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                                    AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                                }
                                                else Utils.showPopup(getActivity(), "Không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                            }else{
                                                UserData userDataResponse=gson.fromJson(String.valueOf(jsonObject),UserData.class);
                                                AppUtils.saveObjectToSetting(userDataResponse,"PREF_userdata",getActivity());
                                                AppUtils.showTip(getActivity(),"Cập nhật thông tin thành công");
                                            }
                                            // The labels are redrawn first, so the new type shows
                                            // even if the side-menu refresh below fails.
                                            bindUserData();

                                            //Rebinding side menu
                                            ActivityHome activityHome = (ActivityHome) getActivity();
                                            activityHome.prepareSideMenuData();
                                        } catch (Exception e) {
                                            AppUtils.showLog("ERROR requestUpdateAccount: " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                        // Runs after both the update and the side-menu refresh, or
                                        // after either one throws.
                                        AppUtils.dismissProgress();
                                    }

                                    @Override
                                    public void fail(String error) {
                                        AppUtils.dismissProgress();
                                    }
                                });
                            }else Utils.showPopup(getActivity(), "Không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                        }

                        @Override
                        public void onButtonClickCancel() {}
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }

    //Bind data
    private  void bindUserData(){
        // A user must already be stored under PREF_userdata, because the result is used without a
        // null check.
        final UserData userData = AppUtils.getObjectFromSetting("PREF_userdata",getActivity());
        tvUserName.setText(userData.getName());
        tvUserPhone.setText(userData.getPhone_number());
        tvUserMail.setText(userData.getEmail());
        // Maps the numeric type to a label: 1 shows Startup, 2 shows Investor, and any other
        // value, such as 0 or 3, shows Other.
        if (userData.getType()==1) tvUserType.setText("Startup");
        else if (userData.getType()==2) tvUserType.setText("Investor");
        else tvUserType.setText("Other");
    }

} // end class FragmentUserInfo
