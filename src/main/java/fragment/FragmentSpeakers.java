/*
 * Shows a speaker list filled by a network request that is sent each time the view is created, and
 * opens a user detail screen for the speaker the user taps. onCreateView sets the header and wires
 * the menu button to toggle the host's navigation drawer. It then builds the empty list through
 * initList and only after that sends the request, whose success callback swaps the parsed list
 * into the adapter already attached. The progress indicator is shown in begin and dismissed in
 * both success and fail.
 */
package fragment;

import adapter.AdapterListSpeakers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.techfest.ActivityDetailUser;
import com.fendeno.techfest.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvabex.utils.Utils;

import controller.Controller;
import controller.InterfaceAdapter;
import controller.RequestListener;

import java.util.ArrayList;

import model.GroupConnectData;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.AppUtils;

public class FragmentSpeakers extends Fragment {
    /**
     * Empty until the request succeeds; it is then replaced by a new list parsed from the response
     * rather than filled in place.
     */
    private ArrayList<GroupConnectData.ConnectData> arrayList = new ArrayList<>();
    private RecyclerView rcList;
    public AdapterListSpeakers adapterList;
    private TextView title;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public FragmentSpeakers() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the arguments bundle, and onCreate reads them back into mParam1
     * and mParam2.
     */
    public static FragmentSpeakers newInstance(String param1, String param2) {
        FragmentSpeakers fragment = new FragmentSpeakers();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_speakers, container, false);

        title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText("DIỄN GIẢ");

        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_button_menu);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up among the host activity's views, so the host layout must
                // contain drawer_layout. Each click flips it between open and closed at the start
                // edge.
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

        // Must run before the request so that adapterList exists when the success callback updates
        // it.
        initList(rootView);

        //Request speakers
        Controller controller=new Controller(getActivity());
        controller.requestSpeakers(new RequestListener() {
            @Override
            public void begin() {
                AppUtils.showProgress(getActivity());
            }

            @Override
            public void success(Object response) {
                try {
                    AppUtils.showLog("JSON requestConnect: " + response.toString());
                    JSONObject jsonObject=new JSONObject(response.toString());
                    // Only error 0 counts as success. Any other code shows a failure popup and
                    // leaves the current list unchanged.
                    int errorCode = jsonObject.getInt("error");
                    if(errorCode==0){
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        Gson gson=new Gson();
                        // Turns the data array back into text and parses it with Gson into speaker
                        // objects; an empty array gives an empty list.
                        arrayList=gson.fromJson(String.valueOf(jsonData),new TypeToken<ArrayList<GroupConnectData.ConnectData>>(){}.getType());
                        for(int i=0;i<arrayList.size();i++){
                            AppUtils.showLog("$$$ Result requestConnect: "+ i +" :"+arrayList.get(i).getName());
                        }
                        // The adapter receives the new list reference and is then told to redraw
                        // every row.
                        adapterList.setArrayList(arrayList);
                        adapterList.notifyDataSetChanged();
                    }else{
                        Utils.showPopup(getActivity(),"Đăng nhập không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                    }
                } catch (Exception e) {
                    AppUtils.showLog("ERROR requestRegister: " + e.getMessage());
                    e.printStackTrace();
                }
                // Sits outside the try, so the indicator closes on success, on a nonzero error
                // code and on a parse exception alike.
                AppUtils.dismissProgress();
            }

            // A failed request only closes the progress indicator; the list keeps whatever it
            // showed before.
            @Override
            public void fail(String error) {AppUtils.dismissProgress();}
        });

        return rootView;
    }

    private void initList(View _rootview){
        rcList = (RecyclerView) _rootview.findViewById(R.id.fragment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(layoutManager);

        adapterList = new AdapterListSpeakers(rcList, arrayList, getActivity(), new InterfaceAdapter() {
            @Override
            public void start_load() {

            }

            @Override
            public void finish_load() {

            }

            @Override
            public void itemClicked(View view, int pos) {
                try{
                    // Reads from the adapter's list, the one the success callback set, so each tap
                    // maps to the row on screen. An invalid position throws and is caught below.
                    GroupConnectData.ConnectData userData = adapterList.getArrayList().get(pos);
                    Intent intent=new Intent(getActivity(),ActivityDetailUser.class);
                    // The detail activity gets a type tag, a header title and the speaker object
                    // under three separate extras.
                    intent.putExtra("userdetailtype","speaker");
                    intent.putExtra("userdetailtitle","THÔNG TIN DIỄN GIẢ");
                    intent.putExtra("userdetaildata",userData);
                    getActivity().startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        rcList.setAdapter(adapterList);
    }

} // end class FragmentSpeakers
