/*
 * Builds one text report of hardware and software details from PhoneUtil's HardwareInfo and
 * SoftwareInfo helpers and shows it in a single TextView. init sets the title and appends each
 * value as a labelled line to a StringBuilder. It assigns the finished string once at the end. Two
 * switch statements turn numeric codes for the carrier and the network type into labels.
 */
package com.torderio.gxwx.demo;

import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.dratania.ofa.utils.PhoneUtil.HardwareInfo;
import com.dratania.ofa.utils.PhoneUtil.SoftwareInfo;
import com.torderio.gxwx.R;

public class ShowPhoneInfo extends BocopActivity {
    private TextView show_phoneinfo_text;

    @Override
    public void setLayout() {
        setTitleContentView(R.layout.show_phoneinfo);

    }

    public void init() {
        getTitlebarView().setTitle("手机信息");
        // This lookup runs in init, not in setLayout, and needs the layout that setLayout sets to
        // be in place.
        show_phoneinfo_text = (TextView) findViewById(R.id.show_phoneinfo_text);
        StringBuilder sb = new StringBuilder();

        sb.append("****** 硬件信息 ******\n");
        sb.append("imei = ");
        sb.append(HardwareInfo.getDeviceId(this));
        sb.append("\n");
        sb.append("mac = ");
        sb.append(HardwareInfo.getMacInfo(this));
        sb.append("\n");
        sb.append("width * height = ");
        // The resolution comes back as an array read as width at index 0 and height at index 1, as
        // the label says.
        final int[] p = HardwareInfo.getPhoneResolution(this);
        sb.append(p[0] + " * " + p[1]);
        sb.append("\n");
        sb.append("cpu = ");
        sb.append(HardwareInfo.getCpuInfo());
        sb.append("\n");
        sb.append("cpuFreq = ");
        sb.append(HardwareInfo.getCurCpuFreq());
        sb.append("\n");
        sb.append("isSdcard = ");
        sb.append(HardwareInfo.existSDCard());
        sb.append("\n");
        sb.append("memory size = ");
        sb.append(HardwareInfo.getTotalMemory(this));
        sb.append("\n");
        // Blank lines separate the hardware section from the software section.
        sb.append("\n\n\n");

        sb.append("****** 软件信息 ******\n");
        sb.append("卡槽类型 = ");
        sb.append(SoftwareInfo.getCarrier(this));
        sb.append("\n");
        sb.append("国家 = ");
        sb.append(SoftwareInfo.getCountry(this));
        sb.append("\n");
        sb.append("手机卡国家 = ");
        sb.append(SoftwareInfo.getCountryCode(this));
        sb.append("\n");
        sb.append("手机运营商 = ");
        // Provider codes map to labels: 1, 3 and 2 to the three carrier names, -1 to the
        // could-not-get label and any other value to the unknown label.
        switch (SoftwareInfo.getNetProvider(this)) {
            case 1:
                sb.append("中国移动");
                break;
            case 3:
                sb.append("中国联通");
                break;
            case 2:
                sb.append("中国电信");
                break;
            case -1:
                sb.append("无法获取");
                break;
            default:
                sb.append("获取未知");
                break;

        }
        sb.append("\n");
        sb.append("网络连接类型 = ");
        // Network codes map 2 to 2G, 1 to 3G, 3 to Wi-Fi and 4 to no connection; any other value
        // gets the unknown-connection label.
        switch (SoftwareInfo.getNetState(this)) {
            case 2:
                sb.append("2G");
                break;
            case 1:
                sb.append("3G");
                break;
            case 3:
                sb.append("Wi-Fi");
                break;
            case 4:
                sb.append("无连接");
                break;
            default:
                sb.append("未知连接");
                break;
        }
        sb.append("\n");
        sb.append("手机号 = ");
        sb.append(SoftwareInfo.getPhoneNumber(this));
        sb.append("\n");
        sb.append("系统版本 = ");
        sb.append(SoftwareInfo.getSystemVersion());
        sb.append("\n");
        sb.append("GPRS状态 = ");
        sb.append(SoftwareInfo.isMobileConnection(this));
        sb.append("\n");
        sb.append("network状态 = ");
        sb.append(SoftwareInfo.isNetworkAvailable(this));
        sb.append("\n");
        sb.append("WIFI状态 = ");
        sb.append(SoftwareInfo.isWIFIConnection(this));
        sb.append("\n");
        sb.append("飞行模式 = ");
        sb.append(SoftwareInfo.isAirplaneModeOn(this));
        sb.append("\n");
        sb.append("内核版本 = ");
        sb.append(SoftwareInfo.getKernelVersion());
        sb.append("\n");
        sb.append("GPS状态 = ");
        sb.append(SoftwareInfo.isGpsOpen(this));
        sb.append("\n");

        // The text is set once, after the whole report is built.
        show_phoneinfo_text.setText(sb.toString());
    }
}
