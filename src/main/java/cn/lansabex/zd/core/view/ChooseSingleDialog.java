/*
 * Shows a bottom-sheet dialog with wheel pickers and reports the user's choice through one of
 * three callback interfaces. Each public setter inflates its own layout, replaces the content
 * view, wires the wheel listeners and calls show() itself. The callback fields are read only when
 * Done is pressed, so a callback can be attached after the setter has returned. setTimeData offers
 * a year-month-day window that starts at the current month. setPortData cascades three wheels
 * through nested PortListData. The two setData overloads show one list and track the pick in the
 * shared index field.
 */
package cn.lansabex.zd.core.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.model.PortListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A single instance can be reconfigured by calling another setter, which swaps the content view
 * and rewires all listeners.
 */
public class ChooseSingleDialog extends BottomSheetDialogCircle {
    private Context context;
    /**
     * Position picked in the single-list modes. Each setData resets it to 0, its wheel listener
     * updates it, and Done reads it; setTimeData and setPortData do not use it.
     */
    public int index = 0;
    /**
     * Used by setTimeData and setData(List), receiving either a "year-month-day" string or the
     * chosen name.
     */
    ChooseCallBack chooseCallBack;
    /**
     * Used only by setData(List, List), receiving the chosen name and the id at the same position.
     */
    ChooseCallBackId chooseCallBackId;
    /**
     * Used only by setPortData, receiving the joined names plus the leaf entry's coordinates and
     * id.
     */
    ChooseCallBackPort chooseCallBackPort;

    public ChooseSingleDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCanSwipeClose(false);
    }


    /**
     * Month windows: a current month of 3 gives months 3..9 in one year; a current month of 9
     * gives 9..12 this year and 1..3 next year.
     */
    public ChooseSingleDialog setTimeData() {
        View view = View.inflate(getContext(), R.layout.view_choose_time_dialog, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.title);
        TextView done = view.findViewById(R.id.done);
        WheelView wheelViewYear = view.findViewById(R.id.wheelViewYear);
        WheelView wheelViewMonth = view.findViewById(R.id.wheelViewMonth);
        WheelView wheelViewDay = view.findViewById(R.id.wheelViewDay);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12 for comparison with the cut-off of
        // 6.
        int currentMonth = (calendar.get(Calendar.MONTH) + 1);
        int year = calendar.get(Calendar.YEAR);

        // Later in the year the choice reaches into the next year
        if (currentMonth > 6) {
            wheelViewYear.setWheelStyle(3, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        } else {
            wheelViewYear.setWheelStyle(3, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        }

        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DATE);
        wheelViewMonth.setCurrentItem(month);
        if (currentMonth > 6) {
            wheelViewMonth.setWheelItemList(WheelView.WheelStyle.createMonthString(currentMonth, 12));
        } else {
            wheelViewMonth.setWheelItemList(WheelView.WheelStyle.createMonthString(currentMonth, currentMonth + 6));
        }

        // month + 1 turns the zero-based Calendar month back into 1..12 for building the day list
        // of the current month.
        wheelViewDay.setWheelItemList(WheelView.WheelStyle.createDayString(year, month + 1));
        // dayOfMonth is 1-based while wheel positions start at 0, so the 15th is position 14.
        wheelViewDay.setCurrentItem(dayOfMonth - 1);

        // Fills the title once, 100 ms after setup, joining the three wheel values with "-" and no
        // zero padding, so year, "9" and "5" become year-9-5.
        wheelViewYear.postDelayed(new Runnable() {
            @Override
            public void run() {
                String yearValue = wheelViewYear.getCurrentItemValue();
                String monthValue = wheelViewMonth.getCurrentItemValue();
                String dayValue = wheelViewDay.getCurrentItemValue();
                title.setText(yearValue + "-" + monthValue + "-" + dayValue);
            }
        }, 100);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read inside the 100 ms delayed task, not in the click itself. The
                // dialog is dismissed whether or not a callback is set.
                done.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String yearValue = wheelViewYear.getCurrentItemValue();
                        String monthValue = wheelViewMonth.getCurrentItemValue();
                        String dayValue = wheelViewDay.getCurrentItemValue();
                        title.setText(yearValue + "-" + monthValue + "-" + dayValue);
                        if (chooseCallBack != null) {
                            // The callback receives the same string just written into the title.
                            chooseCallBack.selected(yearValue + "-" + monthValue + "-" + dayValue);
                        }
                        dismiss();
                    }
                }, 100);
            }
        });

        // With a current month above 6, position 0 is the current year and position 1 the next
        // year, each with its own month range. Otherwise there is only one year, so the same
        // window is reloaded.
        wheelViewYear.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                if (currentMonth > 6) {
                    if (p == 0) {
                        wheelViewMonth.setWheelItemList(WheelView.WheelStyle.createMonthString(currentMonth, 12));
                    } else {
                        // For a current month of 10, next year's months run 1..4.
                        wheelViewMonth.setWheelItemList(WheelView.WheelStyle.createMonthString(1, (currentMonth - 6)));
                    }

                } else {
                    wheelViewMonth.setWheelItemList(WheelView.WheelStyle.createMonthString(currentMonth, currentMonth + 6));
                }
                // Days are rebuilt from the newly selected year and whatever value the month wheel
                // currently holds. Both values are parsed as integers.
                wheelViewDay.setWheelItemList(WheelView.WheelStyle.createDayString(Integer.parseInt(value),
                        Integer.parseInt(wheelViewMonth.getCurrentItemValue())));

                wheelViewYear.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String yearValue = wheelViewYear.getCurrentItemValue();
                        String monthValue = wheelViewMonth.getCurrentItemValue();
                        String dayValue = wheelViewDay.getCurrentItemValue();
                        title.setText(yearValue + "-" + monthValue + "-" + dayValue);
                    }
                }, 100);
            }
        });

        wheelViewMonth.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                // The year comes from the year wheel's current value, so a month change keeps the
                // chosen year when rebuilding the day list.
                int year = Integer.parseInt(wheelViewYear.getCurrentItemValue());
                int month = Integer.parseInt(value);
                wheelViewDay.setWheelItemList(WheelView.WheelStyle.createDayString(year, month));
                wheelViewMonth.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String yearValue = wheelViewYear.getCurrentItemValue();
                        String monthValue = wheelViewMonth.getCurrentItemValue();
                        String dayValue = wheelViewDay.getCurrentItemValue();
                        title.setText(yearValue + "-" + monthValue + "-" + dayValue);
                    }
                }, 100);
            }
        });
        // Only the title needs updating here, because changing the day does not alter the other
        // wheels' lists.
        wheelViewDay.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                wheelViewDay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String yearValue = wheelViewYear.getCurrentItemValue();
                        String monthValue = wheelViewMonth.getCurrentItemValue();
                        String dayValue = wheelViewDay.getCurrentItemValue();
                        title.setText(yearValue + "-" + monthValue + "-" + dayValue);
                    }
                }, 100);
            }
        });

        show();
        return this;
    }

    /**
     * Single-wheel chooser. With 5 or more items the wheel shows size 2 and is five 55dp rows
     * tall; with fewer it shows size 1 and three rows. So 8 items give 5 rows and 3 items give 3
     * rows.
     */
    public ChooseSingleDialog setData(final List<String> name) {
        View view = View.inflate(getContext(), R.layout.view_choose_single_dialog, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.title);
        TextView done = view.findViewById(R.id.done);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        ViewGroup.LayoutParams params = wheelView.getLayoutParams();
        if (name.size() >= 5) {
            wheelView.setShowSize(2);
            // The 55dp row height is converted to pixels once through DensityUtil, then multiplied
            // by the row count.
            params.height = DensityUtil.dp2px(getContext(), 55f) * 5;
        } else {
            wheelView.setShowSize(1);
            params.height = DensityUtil.dp2px(getContext(), 55f) * 3;
        }
        wheelView.setLayoutParams(params);
        wheelView.setWheelItemList(name);
        // Resetting to 0 makes Done return the first item when the wheel was never scrolled. It
        // also stops a position left over from an earlier setData call from carrying over.
        index = 0;
        wheelView.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                // p is the wheel position, which matches the index into name because the wheel
                // holds exactly that list.
                index = p;
                title.setText(value);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, Done does nothing and the dialog stays open. If name is
                // empty, Done with a callback throws IndexOutOfBoundsException from name.get(0).
                if (chooseCallBack != null) {
                    chooseCallBack.selected(name.get(index));
                    dismiss();
                }
            }
        });
        show();
        return this;
    }

    /**
     * Reuses the time layout's three wheels for a three-level tree: top entries, their children,
     * and the children's children. list must be non-empty, and its first entry must have at least
     * one child, because that child's children are read without a guard.
     */
    public ChooseSingleDialog setPortData(final List<PortListData> list) {
        View view = View.inflate(getContext(), R.layout.view_choose_time_dialog, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.title);
        TextView done = view.findViewById(R.id.done);
        WheelView wheelViewYear = view.findViewById(R.id.wheelViewYear);
        WheelView wheelViewMonth = view.findViewById(R.id.wheelViewMonth);
        WheelView wheelViewDay = view.findViewById(R.id.wheelViewDay);
        // All three wheels use show size 2, independent of how many entries each level has.
        wheelViewYear.setShowSize(2);
        wheelViewMonth.setShowSize(2);
        wheelViewDay.setShowSize(2);
        List<String> top = new ArrayList<>();
        List<String> center = new ArrayList<>();
        List<String> bottom = new ArrayList<>();

        // The top wheel lists every entry's name in order, so a wheel position equals an index
        // into list.
        for (int i = 0; i < list.size(); i++) {
            top.add(list.get(i).getName());
        }

        // The middle and bottom wheels start from the first top entry and its first child. If a
        // child list is null, that wheel gets an empty list.
        if (list.get(0).getChildren() != null) {
            for (int i = 0; i < list.get(0).getChildren().size(); i++) {
                center.add(list.get(0).getChildren().get(i).getName());
            }
        }

        if (list.get(0).getChildren().get(0).getChildren() != null) {
            for (int i = 0; i < list.get(0).getChildren().get(0).getChildren().size(); i++) {
                bottom.add(list.get(0).getChildren().get(0).getChildren().get(i).getName());
            }
        }

        wheelViewYear.setWheelItemList(top);
        wheelViewMonth.setWheelItemList(center);
        wheelViewDay.setWheelItemList(bottom);
        wheelViewYear.postDelayed(new Runnable() {
            @Override
            public void run() {
                String topValue = wheelViewYear.getCurrentItemValue();
                String centerValue = wheelViewMonth.getCurrentItemValue();
                String bottomValue = wheelViewDay.getCurrentItemValue();
                // Names are joined with no separator, so "A", "B" and "C" produce "ABC".
                title.setText(topValue + centerValue + bottomValue);
            }
        }, 100);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in setTimeData, values are read in a 100 ms delayed task and the dialog is
                // dismissed even when no callback is set.
                done.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String topValue = wheelViewYear.getCurrentItemValue();
                        String centerValue = wheelViewMonth.getCurrentItemValue();
                        String bottomValue = wheelViewDay.getCurrentItemValue();
                        title.setText(centerValue + bottomValue);
                        if (chooseCallBackPort != null) {
                            // The leaf entry is found by walking list with the three wheel
                            // positions. Its longitude, latitude and id are passed, with the id
                            // turned into a String by appending "".
                            chooseCallBackPort.selectedPort(topValue + centerValue + bottomValue,
                                    list.get(wheelViewYear.getCurrentItem()).getChildren().get(wheelViewMonth.getCurrentItem()).getChildren().get(wheelViewDay.getCurrentItem()).getLongitude(),
                                    list.get(wheelViewYear.getCurrentItem()).getChildren().get(wheelViewMonth.getCurrentItem()).getChildren().get(wheelViewDay.getCurrentItem()).getLatitude(),
                                    list.get(wheelViewYear.getCurrentItem()).getChildren().get(wheelViewMonth.getCurrentItem()).getChildren().get(wheelViewDay.getCurrentItem()).getId() + "");
                        }
                        dismiss();
                    }
                }, 100);
            }
        });
        // Choosing top entry p rebuilds the middle wheel from p's children and the bottom wheel
        // from p's first child. p must have at least one child for the second lookup.
        wheelViewYear.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                // These local lists shadow the outer center and bottom, so each selection builds
                // fresh lists rather than appending to the initial ones.
                List<String> center = new ArrayList<>();
                List<String> bottom = new ArrayList<>();
                if (list.get(p).getChildren() != null) {
                    for (int i = 0; i < list.get(p).getChildren().size(); i++) {
                        center.add(list.get(p).getChildren().get(i).getName());
                    }
                }
                wheelViewMonth.setWheelItemList(center);

                if (list.get(p).getChildren().get(0).getChildren() != null) {
                    for (int i = 0; i < list.get(p).getChildren().get(0).getChildren().size(); i++) {
                        bottom.add(list.get(p).getChildren().get(0).getChildren().get(i).getName());
                    }
                }
                wheelViewDay.setWheelItemList(bottom);

                wheelViewYear.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String topValue = wheelViewYear.getCurrentItemValue();
                        String centerValue = wheelViewMonth.getCurrentItemValue();
                        String bottomValue = wheelViewDay.getCurrentItemValue();
                        title.setText(topValue + centerValue + bottomValue);
                    }
                }, 100);
            }
        });

        wheelViewMonth.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                // The top wheel's position selects the entry and p selects its child. Only the
                // bottom wheel is rebuilt, so the middle choice stays.
                int year = wheelViewYear.getCurrentItem();
                List<String> bottom = new ArrayList<>();
                if (list.get(year).getChildren().get(p).getChildren() != null) {
                    for (int i = 0; i < list.get(year).getChildren().get(p).getChildren().size(); i++) {
                        bottom.add(list.get(year).getChildren().get(p).getChildren().get(i).getName());
                    }
                }
                wheelViewDay.setWheelItemList(bottom);

                wheelViewMonth.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String topValue = wheelViewYear.getCurrentItemValue();
                        String centerValue = wheelViewMonth.getCurrentItemValue();
                        String bottomValue = wheelViewDay.getCurrentItemValue();
                        title.setText(topValue + centerValue + bottomValue);
                    }
                }, 100);
            }
        });
        // Picking a leaf changes no other wheel, so only the title is refreshed.
        wheelViewDay.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                wheelViewDay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String topValue = wheelViewYear.getCurrentItemValue();
                        String centerValue = wheelViewMonth.getCurrentItemValue();
                        String bottomValue = wheelViewDay.getCurrentItemValue();
                        title.setText(topValue + centerValue + bottomValue);
                    }
                }, 100);
            }
        });
        show();
        return this;
    }

    /**
     * Same sizing and index handling as setData(List), but Done reports the name and the id at the
     * same position. id must therefore have at least as many items as name.
     */
    public ChooseSingleDialog setData(final List<String> name, final List<String> id) {
        View view = View.inflate(getContext(), R.layout.view_choose_single_dialog, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.title);
        TextView done = view.findViewById(R.id.done);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        ViewGroup.LayoutParams params = wheelView.getLayoutParams();
        if (name.size() >= 5) {
            wheelView.setShowSize(2);
            params.height = DensityUtil.dp2px(getContext(), 55f) * 5;
        } else {
            wheelView.setShowSize(1);
            params.height = DensityUtil.dp2px(getContext(), 55f) * 3;
        }
        wheelView.setLayoutParams(params);
        wheelView.setWheelItemList(name);
        index = 0;
        wheelView.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int p, String value) {
                index = p;
                title.setText(value);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without chooseCallBackId, Done leaves the dialog open. chooseCallBack is ignored
                // in this mode.
                if (chooseCallBackId != null) {
                    chooseCallBackId.selected(name.get(index), id.get(index));
                    dismiss();
                }
            }
        });
        show();
        return this;
    }

    /**
     * Takes effect at the next Done press, because the field is read only then.
     */
    public void setChooseCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    /**
     * Receives either the "year-month-day" string from setTimeData or the chosen list item from
     * setData(List).
     */
    public interface ChooseCallBack {
        void selected(String value);
    }

    public void setChooseCallBackId(ChooseCallBackId chooseCallBackId) {
        this.chooseCallBackId = chooseCallBackId;
    }

    /**
     * name and id come from the same position in the two lists given to setData(List, List).
     */
    public interface ChooseCallBackId {
        void selected(String name, String id);
    }

    public void setChooseCallBackPort(ChooseCallBackPort chooseCallBackPort) {
        this.chooseCallBackPort = chooseCallBackPort;
    }

    /**
     * name is the three level names joined with no separator. The other arguments belong to the
     * leaf entry under the chosen middle entry.
     */
    public interface ChooseCallBackPort {
        void selectedPort(String name, double longitude, double latitude, String id);
    }


}
