/*
 * Holds the web-service settings and the request codes used to talk to the hospital service. The
 * service path is joined to a stored host prefix, the one SOAP method is called, and the "code"
 * field of the JSON body selects the operation, as BaseInfoFrag.loadData does with
 * patient_base_info.
 */
package com.bellavan.medic.checkroom.config;

public interface NetConfig {
    /**
     * Joined after the host prefix from SharedPreferencesUtil.getIP to form the full service URL.
     */
    String BaseUrl="/AppService.asmx?WSDL";//未包含IP部分
    String Namespace="http://203.0.113.10:8088";
    /**
     * Passed as the method name of every WebService.getRxjava call here; the "code" value, not
     * this name, picks the operation.
     */
    String Method_NAME="request";
//版本更新接口
    String update_version = "1001";
    //登录接口
    String login = "1011";
    //获取病人列表
    String patient_list = "1021";
    //获取病人基本信息
    String patient_base_info = "1025";
    //获取医嘱信息列表
    String yz_list = "1031";

    //添加his号
    String his_add = "1032";

    /**
     * 获取his列表
     */
    String his_item_list = "1035";
    //获取检验描述列表
    String jy_list = "1041";
    //获取检验明细
    String jy_detail_list = "1045";
    //获取电子病历列表
    String emr_list = "1051";
    //获取病历明细
    String emr_detail_list = "1055";

    //获取检查列表
    String jc_list = "1061";
    //获取检查详情
    String jc_detail = "1065";
    String pacs_url = "1069";
    /**
     * 添加通知信息
     */
    String add_tzxx = "1072";

    /**
     * 通知信息列表
     */
    String tzxx_list = "1075";
    //科室信息
    String ks_list = "1081";

    /**
     * 护理记录列表
     */
    String note_list = "1091";
    /**
     * 护理记录明细
     */
    String note = "1092";
    /**
     * 护理记录
     */
    String note_detail = "1095";

    //医护人员的医生/管床病人总和
    String total_num = "1101";
    //病人信息
    String main_info = "1102";
    //添加图片
    String picture_upload = "1111";

    /**
     * 体征记录
     */
    String jy_chart = "1201";



    /**
     * 添加体征记录信息
     */
    String temp = "1202";
}
