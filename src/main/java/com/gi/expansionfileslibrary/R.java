package com.gi.expansionfileslibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int hide_menu=0x7f040004;
        public static final int show_menu=0x7f040005;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b5;
        public static final int icon=0x7f0200b7;
        public static final int notify_panel_notification_icon_bg=0x7f0200d5;
    }
    public static final class dimen {
        public static final int ef_time_button_margin_left=0x7f070045;
        public static final int ef_text_margin=0x7f070044;
        public static final int ef_button_min_height=0x7f070034;
        public static final int ef_main_dialog_width=0x7f07003f;
        public static final int ef_download_progress_bar_margin_left=0x7f07003b;
        public static final int ef_cancel_button_margin_right=0x7f070038;
        public static final int ef_main_dialog_height=0x7f07003e;
        public static final int ef_average_button_margin_left=0x7f070033;
        public static final int ef_cancel_button_margin_bottom=0x7f070036;
        public static final int ef_cancel_button_margin_left=0x7f070037;
        public static final int ef_cancel_button_margin_top=0x7f070039;
        public static final int ef_pause_button_margin_right=0x7f070042;
        public static final int ef_pause_button_margin_top=0x7f070043;
        public static final int ef_download_progress_bar_min_widht=0x7f07003d;
        public static final int ef_download_progress_bar_min_height=0x7f07003c;
        public static final int ef_download_progress_bar_margin=0x7f07003a;
        public static final int ef_pause_button_margin_bottom=0x7f070040;
        public static final int ef_button_min_width=0x7f070035;
        public static final int ef_pause_button_margin_left=0x7f070041;
    }
    public static final class id {
        public static final int layoutMain=0x7f0c0049;
        public static final int resumeOverCellular=0x7f0c0059;
        public static final int notificationLayout=0x7f0c00d4;
        public static final int statusText=0x7f0c004b;
        public static final int progressAverageSpeed=0x7f0c0050;
        public static final int progressBar=0x7f0c004e;
        public static final int time_remaining=0x7f0c00d7;
        public static final int title=0x7f0c0021;
        public static final int appIcon=0x7f0c00d5;
        public static final int wifiSettingsButton=0x7f0c005a;
        public static final int downloaderDashboard=0x7f0c004c;
        public static final int progressAsFraction=0x7f0c004d;
        public static final int progressAsPercentage=0x7f0c004f;
        public static final int cancelButton=0x7f0c0053;
        public static final int progressTimeRemaining=0x7f0c0051;
        public static final int description=0x7f0c00da;
        public static final int progress_text=0x7f0c00d6;
        public static final int progress_bar=0x7f0c00d9;
        public static final int pauseButton=0x7f0c0052;
        public static final int progress_bar_frame=0x7f0c00d8;
        public static final int progress_async_task_bar_container=0x7f0c00bb;
        public static final int buttonRow=0x7f0c0058;
        public static final int layoutDialogDownload=0x7f0c004a;
        public static final int approveCellular=0x7f0c0055;
        public static final int scrollView1=0x7f0c0054;
        public static final int textPausedParagraph1=0x7f0c0056;
        public static final int textPausedParagraph2=0x7f0c0057;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f08000d;
        public static final int NotificationText=0x7f08000b;
        public static final int NotificationTitle=0x7f08000c;
        public static final int NotificationTextSecondary=0x7f08000a;
        public static final int NotificationTextShadow=0x7f080010;
        public static final int ef_button_download_progress_bar=0x7f080006;
        public static final int ef_text_download_progress_bar=0x7f080007;
    }
    public static final class string {
        public static final int text_download=0x7f06008e;
        public static final int text_validation_failed=0x7f060094;
        public static final int state_failed_sdcard_full=0x7f06007a;
        public static final int state_unknown=0x7f060085;
        public static final int text_paused_cellular=0x7f06008f;
        public static final int text_button_resume_cellular=0x7f06008b;
        public static final int state_failed_fetching_url=0x7f060079;
        public static final int text_button_cancel=0x7f060087;
        public static final int state_downloading=0x7f060076;
        public static final int text_validation_complete=0x7f060093;
        public static final int text_paused_cellular_2=0x7f060090;
        public static final int state_paused_wifi_disabled=0x7f060083;
        public static final int state_paused_by_request=0x7f06007e;
        public static final int state_paused_wifi_unavailable=0x7f060084;
        public static final int state_paused_sdcard_unavailable=0x7f060082;
        public static final int state_failed_cancelled=0x7f060078;
        public static final int state_failed=0x7f060077;
        public static final int state_failed_unlicensed=0x7f06007b;
        public static final int amazon_inapp_not_available=0x7f0600b1;
        public static final int app_name=0x7f0600b6;
        public static final int dialog_export_image_to_file_mesagge=0x7f060038;
        public static final int dialog_export_image_to_file_title=0x7f060039;
        public static final int kilobytes_per_second=0x7f060058;
        public static final int notification_download_complete=0x7f06005d;
        public static final int notification_download_failed=0x7f06005e;
        public static final int rate_app_dialog_message=0x7f0600bc;
        public static final int rate_app_dialog_negative_button=0x7f060029;
        public static final int rate_app_dialog_neutral_button=0x7f06002a;
        public static final int rate_app_dialog_positive_button=0x7f06002b;
        public static final int rate_app_dialog_title=0x7f0600bd;
        public static final int state_completed=0x7f060074;
        public static final int state_connecting=0x7f060075;
        public static final int state_fetching_url=0x7f06007c;
        public static final int state_idle=0x7f06007d;
        public static final int state_paused_network_setup_failure=0x7f06007f;
        public static final int state_paused_network_unavailable=0x7f060080;
        public static final int state_paused_roaming=0x7f060081;
        public static final int text_button_cancel_verify=0x7f060088;
        public static final int text_button_pause=0x7f060089;
        public static final int text_button_resume=0x7f06008a;
        public static final int text_button_wifi_settings=0x7f06008c;
        public static final int text_time=0x7f060092;
        public static final int text_verifying_download=0x7f060095;
        public static final int time_remaining=0x7f060096;
        public static final int time_remaining_notification=0x7f060097;
    }
    public static final class layout {
        public static final int download=0x7f03000f;
        public static final int main=0x7f030017;
        public static final int progress_async_task=0x7f030019;
        public static final int progress_async_task_locked=0x7f03001a;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030021;
    }
}
