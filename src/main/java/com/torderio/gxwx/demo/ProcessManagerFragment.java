/*
 * Shows running processes in one list split into user and system sections, and lets the user tick
 * processes to kill. init reads the memory and process counts and shows the loading view. It then
 * fills the two lists on a worker thread, and the handler hides the loading view and attaches the
 * adapter. Clicking a row flips a ProcessInfo's checked flag. btn_killProcesssClick asks
 * ActivityManager to kill the package of every checked process, drops each from its list and
 * updates the counters that setData displays. The adapter, the click listener and the kill method
 * all read the same userProcessInfos and systemProcessInfos.
 */
package com.torderio.gxwx.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratania.ofa.fragment.BocopFragment;
import com.dratania.ofa.utils.SystemInfoUtils;
import com.torderio.gxwx.R;
import com.torderio.gxwx.demo.bean.ProcessInfo;
import com.torderio.gxwx.demo.engine.ProcessInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class ProcessManagerFragment extends BocopFragment {

    private View ll_loading;

    private TextView tv_task_count;

    private TextView tv_task_mem;

    private ListView lv_task_manager;

    private Button btn_killProcesss;

    /**
     * Running-process count shown by setData; init sets it, and btn_killProcesssClick lowers it by
     * the number of processes it kills.
     */
    private int processCount;

    /**
     * Available memory in bytes, the unit Formatter.formatFileSize expects; after a kill it is
     * raised by the memory of the killed processes instead of being read again.
     */
    private long availMem;

    private long totalMem;

    private TaskManagerAdapter adapter;

    /**
     * Filled on the worker thread in init and read by the adapter after the handler message;
     * entries removed here leave the list once notifyDataSetChanged runs.
     */
    private List<ProcessInfo> userProcessInfos;

    private List<ProcessInfo> systemProcessInfos;

    /**
     * Full list from ProcessInfoProvider before the split; the shown code uses it only as the
     * source of the two lists above.
     */
    private List<ProcessInfo> processInfos;

    /**
     * Obtained in init; btn_killProcesssClick needs it, so init must have run before a kill.
     */
    private ActivityManager am;
    private static ProcessManagerFragment fragment;//进程管理碎片

    /**
     * Lazily creates one shared fragment under a class lock, so concurrent callers get the same
     * instance and later calls return it.
     */
    public static ProcessManagerFragment getInstance() {
        synchronized (ProcessManagerFragment.class) {
            if (fragment == null)
                fragment = new ProcessManagerFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_manager, container, false);
    }



    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so handleMessage runs there; the message content is ignored and only signals that
     * both process lists are filled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ll_loading.setVisibility(View.INVISIBLE);
            // The adapter is created only here, after the lists exist, because getCount and
            // getView read both lists; btn_killProcesssClick also needs this adapter, so kills
            // depend on this message having arrived.
            adapter = new TaskManagerAdapter();
            lv_task_manager.setAdapter(adapter);
        }
    };



    public void init() {

        startInject();
        am = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);

        // Memory sizes and the process count are read once, on the calling thread; setData formats
        // them.
        availMem = SystemInfoUtils.getAvailMemSize(getActivity());
        totalMem = SystemInfoUtils.getTotalMemSize(getActivity());
        processCount = SystemInfoUtils.getRunningProcessCount(getActivity());

        ll_loading.setVisibility(View.VISIBLE);

        // Process enumeration runs off the calling thread, and the lists reach the adapter only
        // through the handler message, so the adapter reads them after they are complete.
        new Thread() {
            public void run() {
                userProcessInfos = new ArrayList<ProcessInfo>();
                systemProcessInfos = new ArrayList<ProcessInfo>();
                processInfos = ProcessInfoProvider.getProcessInfos(getActivity());
                // Each process goes into exactly one of the two lists according to isUserProcess,
                // so the adapter's positions cover every process once.
                for (ProcessInfo info : processInfos) {
                    if (info.isUserProcess()) {
                        userProcessInfos.add(info);
                    } else {
                        systemProcessInfos.add(info);
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void setEventListener() {
        // A click toggles the checked state in both the ProcessInfo and the visible CheckBox, so
        // the model matches what getView later draws on recycled rows.
        lv_task_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object object = lv_task_manager.getItemAtPosition(position);
                // Header rows return null from getItem, so clicks on them do nothing here.
                if (object != null) {
                    ProcessInfo p = (ProcessInfo) object;

                    boolean checked = p.isChecked();

                    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_taskitem);

                    if (checked) {
                        cb.setChecked(false);
                        p.setChecked(false);
                    } else {
                        cb.setChecked(true);
                        p.setChecked(true);
                    }
                }
            }
        });
    }

    public void setData() {
        tv_task_count.setText("正在运行: " + processCount + "个进程");
        tv_task_mem.setText("可用/总内存:"
                + Formatter.formatFileSize(getActivity(), availMem) + "/"
                + Formatter.formatFileSize(getActivity(), totalMem));
    }

    /**
     * Lays out one list with two header rows, where U is userProcessInfos.size(): position 0 is
     * the user header, positions 1 to U are user processes, U+1 is the system header and the rest
     * are system processes. With 3 user and 5 system processes there are 10 rows; row 4 is the
     * system header and row 5 maps to systemProcessInfos.get(5 - 3 - 1 - 1), that is get(0).
     */
    private class TaskManagerAdapter extends BaseAdapter {
        @Override
        public boolean isEnabled(int position) {
            // Both header rows and the row for this app's own package are disabled, so they cannot
            // be clicked and toggled.
            if (position == 0 || position == userProcessInfos.size() + 1) {
                return false;
            } else {
                if (position <= userProcessInfos.size()) {
                    ProcessInfo info = userProcessInfos.get(position - 1);
                    String packName = getActivity().getPackageName();
                    String name = info.getPackName();

                    if (packName.equals(name)) {
                        return false;
                    } else {
                        return super.isEnabled(position);
                    }
                } else {
                    return super.isEnabled(position);
                }
            }
        }

        @Override
        public int getCount() {
            // Both lists plus one header row for each; two empty lists still give two header rows.
            return userProcessInfos.size() + 1 + systemProcessInfos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0 || position == userProcessInfos.size() + 1) {
                return null;
            } else {
                if (position <= userProcessInfos.size()) {
                    return userProcessInfos.get(position - 1);
                } else {
                    return systemProcessInfos.get(position - userProcessInfos.size() - 1 - 1);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Header rows are built as new TextViews on every call and are never recycled.
            if (position == 0) {
                //创建一个TextView---指示信息：用户进程的个数
                TextView tv = new TextView(getActivity());
                tv.setTextSize(18);
                tv.setBackgroundColor(Color.GRAY);
                tv.setTextColor(Color.WHITE);
                tv.setText("用户进程(" + userProcessInfos.size() + ")个");
                return tv;
            } else if (position == userProcessInfos.size() + 1) {
                //创建一个TextView---指示信息：系统进程的个数
                TextView tv = new TextView(getActivity());
                tv.setTextSize(18);
                tv.setBackgroundColor(Color.GRAY);
                tv.setTextColor(Color.WHITE);
                tv.setText("系统进程(" + systemProcessInfos.size() + ")个");
                return tv;
            } else {
                ProcessInfo processInfo = null;
                if (position <= userProcessInfos.size()) {
                    processInfo = userProcessInfos.get(position - 1);
                } else {
                    processInfo = systemProcessInfos.get(position - userProcessInfos.size() - 1 - 1);
                }

                ViewHolder holder;
                // Header rows are plain TextViews, so a recycled header fails this check and a new
                // item row is inflated instead of reading a holder it does not carry.
                if (convertView != null && convertView instanceof RelativeLayout) {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                } else {
                    // The holder is stored as the view's tag, so later reuses of this row skip the
                    // findViewById lookups.
                    view = View.inflate(getActivity(), R.layout.list_item_process_item, null);

                    holder = new ViewHolder();

                    holder.cb = (CheckBox) view.findViewById(R.id.cb_taskitem);
                    holder.iv_icon = (ImageView) view.findViewById(R.id.iv_taskitem_icon);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_taskitem_name);
                    holder.tv_size = (TextView) view.findViewById(R.id.tv_taskitem_mem);
                    view.setTag(holder);
                }
                holder.iv_icon.setImageDrawable(processInfo.getProcessIcon());
                holder.tv_name.setText(processInfo.getAppName());
                holder.tv_size.setText("内存占用:" + Formatter.formatFileSize(getActivity(), processInfo.getMemSize()));

                // The checkbox is always reset from the model, because a recycled row may still
                // show another process's state.
                boolean checked = processInfo.isChecked();
                holder.cb.setChecked(checked);

                // This app's own row hides its checkbox, as isEnabled disables it, so it cannot be
                // picked for killing through the list.
                if (getActivity().getPackageName().equals(processInfo.getPackName())) {
                    holder.cb.setVisibility(View.INVISIBLE);
                } else {
                    holder.cb.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

    static class ViewHolder {
        ImageView iv_icon;
        CheckBox cb;
        TextView tv_name;
        TextView tv_size;
    }

    /**
     * Kills the checked processes from both lists, then removes them in a second pass; removing
     * inside the for-each loops would throw ConcurrentModificationException.
     */
    public void btn_killProcesssClick(View view) {
        List<ProcessInfo> killedProcesses = new ArrayList<ProcessInfo>();

        long saveMem = 0;//释放内存的大小
        for (ProcessInfo info : userProcessInfos) {
            if (info.isChecked()) {
                am.killBackgroundProcesses(info.getPackName());
                killedProcesses.add(info);
                // Sums the reported memory of each killed process; two processes of 10 MB and 5 MB
                // give 15 MB, which the toast shows and availMem gains.
                saveMem += info.getMemSize();
            }
        }
        for (ProcessInfo info : systemProcessInfos) {
            if (info.isChecked()) {
                am.killBackgroundProcesses(info.getPackName());
                killedProcesses.add(info);
                saveMem += info.getMemSize();
            }
        }

        for (ProcessInfo info : killedProcesses) {
            if (info.isUserProcess()) {
                userProcessInfos.remove(info);
            } else {
                systemProcessInfos.remove(info);
            }
        }

        adapter.notifyDataSetChanged();
        showLongToast("杀死了" + killedProcesses.size() + "个进程\n释放了" + Formatter.formatFileSize(getActivity(), saveMem) + "的内存");
        // The counters are updated from the kill results instead of being queried again, and
        // setData then redraws both text lines.
        processCount -= killedProcesses.size();
        availMem += saveMem;
        setData();
    }

}
