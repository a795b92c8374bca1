/*
 * Shows one patient's basic information, identified by the "id" argument. onCreateView inflates
 * the layout, binds the text views with ButterKnife, and then starts loadData, which sends a
 * patient_base_info request with that id. On success the JSON reply is parsed into a
 * PatientInfoModel, setData fills the views, and four events carrying the patient's name, card id,
 * id and department are posted on RxBus for other subscribers. A failed request leaves the views
 * as laid out and posts no events.
 */
package com.bellavan.medic.checkroom.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetNameEvent;
import com.bellavan.medic.checkroom.event.KsIDEvent;
import com.bellavan.medic.checkroom.event.PatientInfoEvent;
import com.bellavan.medic.checkroom.event.SetPatientInfoEvent;
import com.bellavan.medic.checkroom.model.PatientInfoModel;
import com.bellavan.medic.checkroom.utils.MyUtils;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoFrag extends Fragment {
    @BindView(R.id.tv_ssqk)
    TextView tv_ssqk;
    @BindView(R.id.tv_room_num)
    TextView tv_room_num;
    @BindView(R.id.tv_bed_num)
    TextView tv_bed_num;
    @BindView(R.id.tv_zysj)
    TextView tv_zysj;
    @BindView(R.id.tv_ks)
    TextView tv_ks;
    @BindView(R.id.tv_mz)
    TextView tv_mz;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.tv_id_num)
    TextView tv_id_num;
    @BindView(R.id.tv_marry)
    TextView tv_marry;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_yzbm)
    TextView tv_yzbm;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.tv_tel_person)
    TextView tv_tel_person;
    @BindView(R.id.tv_relationship)
    TextView tv_relationship;
    @BindView(R.id.tv_lxrdh)
    TextView tv_lxrdh;
    @BindView(R.id.tv_mzzd)
    TextView tv_mzzd;
    @BindView(R.id.tv_qzzd)
    TextView tv_qzzd;
    @BindView(R.id.tv_zyzd)
    TextView tv_zyzd;
    @BindView(R.id.tv_food)
    TextView tv_food;
    @BindView(R.id.tv_total_pay)
    TextView tv_total_pay;
    @BindView(R.id.tv_yjj)
    TextView tv_yjj;
    @BindView(R.id.tv_dbje)
    TextView tv_dbje;
    @BindView(R.id.tv_qfje)
    TextView tv_qfje;

    /**
     * Patient id read from the fragment arguments; it is sent with the request and also put into
     * the PatientInfoEvent.
     */
    private String patientd_id;


    public BaseInfoFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_jbxx, container, false);
        // Must run before initData, because the reply handler writes into the fields that bind
        // fills.
        ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        return view;
    }

    private void initData() {
        // The fragment must be created with an arguments Bundle; a missing "id" key yields null
        // here, and null is then sent as the PatientId.
        patientd_id=getArguments().getString("id");
        loadData();
    }

    /**
     * 加载基本信息数据
     */
    private void loadData() {
        // Keeps the two request values in insertion order; they are copied into the JSON object
        // below, and only that object is sent.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("code", NetConfig.patient_base_info);
        params.put("PatientId", patientd_id);
        WebService<String> webService = new WebService<>();
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", params.get("code"));
            obj.put("PatientId", params.get("PatientId"));
            // The stored host prefix is used both as the first argument and as the start of the
            // service URL, e.g. a prefix P gives the URL P followed by the BaseUrl path.
            webService.getRxjava(SharedPreferencesUtil.getIP(getActivity()), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(getActivity()) + NetConfig.BaseUrl, obj, new ProgressSubscriber(getActivity()) {
                @Override
                protected void _onNext(Object o) {
                    // The reply reaches _onNext as a JSON string and Gson maps it onto
                    // PatientInfoModel by field name.
                    PatientInfoModel patientInfoModel = new Gson().fromJson((String) o, PatientInfoModel.class);
                    // The views are filled first, then the same model is posted, so subscribers
                    // get this patient's data without sending a second request.
                    setData(patientInfoModel);
                    //发送卡号、姓名，patient_id
                    RxBus.getInstance().post(new PatientInfoEvent(patientInfoModel.getCardID(),patientInfoModel.getName(),patientd_id));
                    RxBus.getInstance().post(new SetPatientInfoEvent(patientInfoModel.getName(),patientInfoModel.getAge(),patientInfoModel.getSex(),
                            patientInfoModel.getNurse(),patientInfoModel.getDoctors(),patientInfoModel.getCondition(),
                            patientInfoModel.getNursing(),patientInfoModel.getHospitalNum(),patientInfoModel.getCardID()));
                    RxBus.getInstance().post(new GetNameEvent(patientInfoModel.getName()));
                    RxBus.getInstance().post(new KsIDEvent(patientInfoModel.getDepartId()));
                }

                @Override
                protected void _onError(String message) {

                }
            });
        } catch (JSONException e) {
            // A failed put means no request is sent and the views keep their layout text.
            e.printStackTrace();
        }
    }

    /**
     * Copies the parsed model onto the views; only the birthday goes through MyUtils.formatDate3,
     * while the admission time is shown as received.
     */
    private void setData(PatientInfoModel patientInfoModel) {
        tv_ssqk.setText(patientInfoModel.getSurgery());
        tv_room_num.setText(patientInfoModel.getWordNum());
        tv_bed_num.setText(patientInfoModel.getBedNum());
        tv_ks.setText(patientInfoModel.getDepart());
        tv_mz.setText(patientInfoModel.getNation());
        tv_birth.setText(MyUtils.formatDate3(patientInfoModel.getBirthday()));
        tv_id_num.setText(patientInfoModel.getCardID());
        tv_marry.setText(patientInfoModel.getMerry());
        // Joins six address parts with "-" in the order province, city, county, country, village,
        // address, e.g. A, B, C, D, E, F give "A-B-C-D-E-F"; a null part appears as the text null
        // through string concatenation.
        tv_address.setText(patientInfoModel.getProvince() + "-" + patientInfoModel.getCity()
                + "-" + patientInfoModel.getCounty() + "-" + patientInfoModel.getCountry()
                + "-" + patientInfoModel.getVillage() + "-" + patientInfoModel.getAddress());
        tv_yzbm.setText(patientInfoModel.getZipCode());
        tv_tel.setText(patientInfoModel.getPatientTel());
        tv_tel_person.setText(patientInfoModel.getContactName());
        tv_relationship.setText(patientInfoModel.getRelationship());
        tv_lxrdh.setText(patientInfoModel.getContactTel());
        tv_food.setText(patientInfoModel.getDiet());
        tv_mzzd.setText(patientInfoModel.getOutpatientDiagnosis());
        tv_zyzd.setText(patientInfoModel.getBeHospitalDiagnosis());
        tv_qzzd.setText(patientInfoModel.getDefiniteDiagnosis());
        // Each money field gets a "¥" prefix and is otherwise shown as received, e.g. a total cost
        // of 120.5 shows "¥120.5".
        tv_total_pay.setText("¥" + patientInfoModel.getTotalCost());
        tv_yjj.setText("¥" + patientInfoModel.getAdvanceCost());
        tv_dbje.setText("¥" + patientInfoModel.getRemainingCost());
        tv_qfje.setText("¥" + patientInfoModel.getLackingCost());
        tv_zysj.setText(patientInfoModel.getBeHospitalTime());
    }

    private void setListener() {

    }

    private void initView() {

    }


}
