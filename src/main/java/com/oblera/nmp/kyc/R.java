package com.oblera.nmp.kyc;

public final class R {

  public static final class id {
    public static int bankVerificationFragment = 0x7f0a00cd;
    public static int eIdVerifyFragment = 0x7f0a02bb;
    public static int know_your_customer_graph = 0x7f0a0465;
    public static int kycCancel = 0x7f0a0466;
    public static int kycReportFragment = 0x7f0a0467;
    public static int kycStepOneFragment = 0x7f0a0468;
    public static int kycStepTwoFragment = 0x7f0a0469;
    public static int toBankVerify = 0x7f0a086e;
    public static int toEidVerify = 0x7f0a087b;
    public static int toKycReport = 0x7f0a088d;
    public static int toKycStepTwo = 0x7f0a088e;
  }

  public static final class navigation {
    public static int know_your_customer_graph = 0x7f11001c;
  }

  public static final class string {
    public static int account_name = 0x7f140044;
    public static int account_owner = 0x7f140045;
    public static int bank_example_account_name = 0x7f140130;
    public static int bank_example_description = 0x7f140131;
    public static int bank_example_header = 0x7f140132;
    public static int bank_example_title = 0x7f140133;
    public static int bank_example_warning = 0x7f140134;
    public static int bank_intro_infobox_text = 0x7f140135;
    public static int bank_intro_infobox_title = 0x7f140136;
    public static int bank_intro_infobox_view_example = 0x7f140137;
    public static int cancel_kyc_dialog_action_cancel = 0x7f14021a;
    public static int cancel_kyc_dialog_action_stay = 0x7f14021b;
    public static int cancel_kyc_dialog_description = 0x7f14021c;
    public static int cancel_kyc_dialog_title = 0x7f14021d;
    public static int change = 0x7f140234;
    public static int city = 0x7f140256;
    public static int confirm = 0x7f140291;
    public static int confirm_account_description = 0x7f140292;
    public static int confirm_account_info = 0x7f140293;
    public static int confirm_account_title = 0x7f140294;
    public static int confirm_personal_data_terms_description = 0x7f140297;
    public static int eid_intro_step_one = 0x7f14032a;
    public static int eid_intro_step_one_completed = 0x7f14032b;
    public static int eid_intro_step_one_description = 0x7f14032c;
    public static int eid_intro_step_one_title = 0x7f14032d;
    public static int eid_intro_step_two = 0x7f14032e;
    public static int eid_intro_step_two_description = 0x7f14032f;
    public static int eid_intro_step_two_title = 0x7f140330;
    public static int email = 0x7f140332;
    public static int email_placeholder = 0x7f140335;
    public static int empty_field_error = 0x7f140344;
    public static int error_bank_description = 0x7f14035c;
    public static int error_bank_needed_toast = 0x7f14035d;
    public static int error_bank_title = 0x7f14035e;
    public static int error_description_additional = 0x7f14035f;
    public static int error_description_report_additional = 0x7f140360;
    public static int error_eid_needed_toast = 0x7f140361;
    public static int error_generic_description = 0x7f140362;
    public static int error_help_center = 0x7f140363;
    public static int error_report_title = 0x7f140366;
    public static int error_try_again = 0x7f140367;
    public static int error_verification_title = 0x7f140368;
    public static int iban = 0x7f1404bb;
    public static int iban_example = 0x7f1404bc;
    public static int intro_steps_description = 0x7f1404d2;
    public static int intro_steps_title = 0x7f1404d3;
    public static int invalid_account_error = 0x7f1404d4;
    public static int invalid_address_error = 0x7f1404d5;
    public static int invalid_email_error = 0x7f1404d6;
    public static int invalid_phone_error = 0x7f1404d7;
    public static int invalid_postal_code_error = 0x7f1404da;
    public static int kyc_cancel_button = 0x7f140587;
    public static int kyc_intro_title = 0x7f140589;
    public static int phone_number = 0x7f140831;
    public static int postal_code = 0x7f140858;
    public static int postal_code_placeholder = 0x7f140859;
    public static int read_more = 0x7f1408e3;
    public static int read_more_compliance = 0x7f1408e5;
    public static int read_more_compliance_description = 0x7f1408e6;
    public static int read_more_fraud = 0x7f1408e8;
    public static int read_more_fraud_description = 0x7f1408e9;
    public static int read_more_privacy = 0x7f1408ea;
    public static int read_more_privacy_description = 0x7f1408eb;
    public static int read_more_title = 0x7f1408ec;
    public static int street_address = 0x7f140b8b;
    public static int street_address_placeholder = 0x7f140b8c;
    public static int verify_bank_button = 0x7f140ca0;
    public static int verify_id_button = 0x7f140ca1;
  }
}
