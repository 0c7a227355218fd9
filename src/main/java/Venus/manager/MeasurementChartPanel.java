/*
 * Builds a Swing panel with absolute positions that opens JFreeChart time-series windows for the
 * node selected in context, and also holds a record-length box and record, play and stop controls.
 * refreshCharts must run for the selected node before any chart is shown. On its first pass it
 * creates each chart's TimeSeriesCollection, chart and ChartFrame. On later passes it swaps the
 * current node's series into the existing collections, so the same frames follow the new
 * selection. Two chart layouts exist, chosen by objectType, and each pass empties the layout not
 * in use. The static handle methods lead to show methods that open a frame only when the enclosing
 * ManagerFrame's access.granted is true.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import app.gui.UpsMainFrame;

import ups.ui.ScreenUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Collections and frames are created lazily and then reused across node changes, so a field that
 * is still null means refreshCharts has not yet built that layout.
 */
public class MeasurementChartPanel extends JPanel {

    /**
     * Supplies the selected node whose series the charts plot. It is never assigned in this class,
     * so it must be set before refreshCharts, clearing or any chart button is used; otherwise
     * those calls throw a NullPointerException.
     */
    SnmpActionHandler context;

    /**
     * One window per chart: the first eight belong to the objectType 10 layout and the last two to
     * the other layout. Each stays null until refreshCharts builds its chart, and a show method
     * reached before then fails when it calls pack.
     */
    ChartFrame inputVoltFrame;
    ChartFrame inputFreqFrame;
    ChartFrame outputVoltFrame;
    ChartFrame outputFreqFrame;
    ChartFrame bypassVoltFrame;
    ChartFrame bypassFreqFrame;
    ChartFrame loadFrame;
    ChartFrame batteryFrame;
    ChartFrame singlePhaseInputFrame;
    ChartFrame singlePhaseLoadFrame;

    /**
     * Scratch reference: each chart built in refreshCharts is stored here only long enough to
     * style it and wrap it in its frame, so afterwards it holds the last chart created.
     */
    private JFreeChart chart;
    /**
     * Datasets behind the frames above, in the same order. refreshCharts refills each one with
     * removeAllSeries and addSeries instead of building a new one, so existing frames and their
     * axis settings carry over to the next node.
     */
    TimeSeriesCollection inputVoltCollection;
    TimeSeriesCollection inputFreqCollection;
    TimeSeriesCollection outputVoltCollection;
    TimeSeriesCollection outputFreqCollection;
    TimeSeriesCollection bypassVoltCollection;
    TimeSeriesCollection bypassFreqCollection;
    TimeSeriesCollection loadPhasesCollection;
    TimeSeriesCollection batteryCollection;
    TimeSeriesCollection singlePhaseInputCollection;
    TimeSeriesCollection singlePhaseLoadCollection;

    private JButton clearButton, batteryVoltButton, loadButton, bypassFreqButton, bypassVoltButton, outputFreqButton, outputVoltButton, inputFreqButton, inputVoltButton;
    public JButton playButton, stopButton, recordButton;
    public JLabel timeLabel;
    public JSlider rangeSlider;
    private ButtonGroup rangeGroup;
    public JRadioButton fixedRangeButton;
    private JRadioButton dynamicRangeButton;

    /**
     * Builds the widgets only; no chart or frame exists until refreshCharts is called with context
     * set.
     */
    public MeasurementChartPanel() {
        initComponents();
    }

    /**
     * Every sub-panel and this panel use a null layout, so each child needs its own setBounds
     * call; without one it stays zero-sized and does not show.
     */
    private void initComponents() {
        this.rangeGroup = new javax.swing.ButtonGroup();
        this.inputVoltButton = new javax.swing.JButton();
        this.inputFreqButton = new javax.swing.JButton();
        this.outputVoltButton = new javax.swing.JButton();
        this.outputFreqButton = new javax.swing.JButton();
        this.bypassVoltButton = new javax.swing.JButton();
        this.bypassFreqButton = new javax.swing.JButton();
        this.loadButton = new javax.swing.JButton();
        this.batteryVoltButton = new javax.swing.JButton();
        this.clearButton = new javax.swing.JButton();
        this.playButton = new javax.swing.JButton();
        this.stopButton = new javax.swing.JButton();
        this.dynamicRangeButton = new javax.swing.JRadioButton();
        this.fixedRangeButton = new javax.swing.JRadioButton();
        this.recordButton = new javax.swing.JButton();
        this.rangeSlider = new JSlider();
        this.timeLabel = new javax.swing.JLabel();
        

        JPanel viewPanel;
        viewPanel = new JPanel();
        viewPanel.setLayout(null);

        // Every label comes from the i18n/ManagerBundle bundle, and a missing key throws
        // MissingResourceException while the panel is being built.
        viewPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("i18n/ManagerBundle").getString("view")));

        // The height of 390 fits nine buttons spaced 40 apart: the last starts at y 350 and ends
        // at 376.
        viewPanel.setBounds(20, 30, 160, 390);

        setLayout(null);

        add(viewPanel);

        inputVoltButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("involt"));
        // Each listener is constructed with this panel, the panel it acts on.
        inputVoltButton.addActionListener(new InputVoltChartListener(this));

        viewPanel.add(inputVoltButton);
        inputVoltButton.setBounds(10, 30, 140, 26);

        inputFreqButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("infreq"));
        inputFreqButton.addActionListener(new InputFreqChartListener(this));

        viewPanel.add(inputFreqButton);
        inputFreqButton.setBounds(10, 70, 140, 26);

        outputVoltButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("outvolt"));
        outputVoltButton.addActionListener(new OutputVoltChartListener(this));

        viewPanel.add(outputVoltButton);
        outputVoltButton.setBounds(10, 110, 140, 26);

        outputFreqButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("outfreq"));
        outputFreqButton.addActionListener(new OutputFreqChartListener(this));

        viewPanel.add(outputFreqButton);
        outputFreqButton.setBounds(10, 150, 140, 26);

        bypassVoltButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypvolt"));
        bypassVoltButton.addActionListener(new BypassVoltChartListener(this));

        viewPanel.add(bypassVoltButton);
        bypassVoltButton.setBounds(10, 190, 140, 26);

        bypassFreqButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypfreq"));
        bypassFreqButton.addActionListener(new BypassFreqChartListener(this));

        viewPanel.add(bypassFreqButton);
        bypassFreqButton.setBounds(10, 230, 140, 26);

        loadButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Load"));
        loadButton.addActionListener(new LoadChartListener(this));

        viewPanel.add(loadButton);
        loadButton.setBounds(10, 270, 140, 26);

        batteryVoltButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("batvolt"));
        batteryVoltButton.addActionListener(new BatteryChartListener(this));

        viewPanel.add(batteryVoltButton);
        batteryVoltButton.setBounds(10, 310, 140, 26);

        clearButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("clear"));
        clearButton.addActionListener(new ClearChartsListener(this));

        viewPanel.add(clearButton);
        clearButton.setBounds(10, 350, 140, 26);

        JPanel rangePanel;
        rangePanel = new JPanel();
        rangePanel.setLayout(null);

        // The right column holds two boxes, the range box at y 30 to 230 and the record box at y
        // 250 to 420, level with the bottom of the view panel.
        rangePanel.setBorder(new TitledBorder(ResourceBundle.getBundle("i18n/ManagerBundle").getString("recordlength")));

        rangePanel.setBounds(200, 30, 330, 200);

        add(rangePanel);

        dynamicRangeButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("rangeDyn"));

        // Both radio buttons share rangeGroup, so selecting one deselects the other, and each gets
        // its own SliderStateListener.
        rangeGroup.add(dynamicRangeButton);
        rangePanel.add(dynamicRangeButton);
        dynamicRangeButton.setBounds(10, 30, 200, 24);
        dynamicRangeButton.addActionListener(new SliderStateListener(this));

        fixedRangeButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("rangeFix"));
        // Fixed is the starting choice, and the updateSliderState call at the end of this method
        // relies on it to start with the slider enabled.
        fixedRangeButton.setSelected(true);

        rangeGroup.add(fixedRangeButton);
        fixedRangeButton.addActionListener(new SliderStateListener(this));

        rangePanel.add(fixedRangeButton);
        fixedRangeButton.setBounds(10, 70, 204, 24);

        // With snap-to-ticks and a major spacing of 10, the slider settles on 10, 20, up to 100.
        // Its value starts at 50, the default of the no-argument JSlider, which lies inside the
        // new range.
        rangeSlider.setMaximum(100);
        rangeSlider.setMinimum(10);
        rangeSlider.setMajorTickSpacing(10);

        rangeSlider.setPaintTicks(true);
        rangeSlider.setPaintLabels(true);
        rangeSlider.setSnapToTicks(true);
        rangePanel.add(rangeSlider);
        rangeSlider.setBounds(10, 110, 304, 50);

        JPanel recordPanel;
        recordPanel = new JPanel();
        recordPanel.setLayout(null);

        recordPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("i18n/ManagerBundle").getString("filesave")));

        recordPanel.setBounds(200, 250, 330, 170);

        add(recordPanel);

        timeLabel.setBounds(130, 30, 150, 30);
        recordPanel.add(timeLabel);

        // Icons load from /img/ plus the theme in UpsMainFrame.iconTheme, read once at
        // construction. Each image must exist for that theme, because getResource returns null for
        // a missing file.
        recordButton.setIcon(new ImageIcon(getClass().getResource("/img/" + UpsMainFrame.iconTheme + "/Rec24.png")));

        recordButton.addActionListener(new RewriteLogListener(this));

        recordPanel.add(recordButton);
        recordButton.setBounds(10, 30, 100, 30);

        playButton.setIcon(new ImageIcon(getClass().getResource("/img/" + UpsMainFrame.iconTheme + "/Play24.png")));
        playButton.addActionListener(new PlayListener(this));

        recordPanel.add(playButton);
        playButton.setBounds(10, 70, 100, 30);

        stopButton.setIcon(new ImageIcon(getClass().getResource("/img/" + UpsMainFrame.iconTheme + "/Stop24.png")));
        stopButton.addActionListener(new StopConfirmListener(this));
        stopButton.setEnabled(false);

        recordPanel.add(stopButton);
        stopButton.setBounds(10, 110, 100, 30);
        // Must stay after fixedRangeButton.setSelected(true) so the slider's first enabled state
        // matches the selected button.
        updateSliderState();
    }

    /**
     * Builds or refills the datasets for context's selected node. Call it after the selection
     * changes and before any show method, since those methods open the frames created here.
     */
    public void refreshCharts() {
        String voltTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("involt");
        String timeAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("time");
        String voltAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("volt");
        // objectType 10 builds the full set: three-series input, output, bypass and load charts
        // plus frequency and battery charts. Any other value builds only singlePhaseInputFrame and
        // singlePhaseLoadFrame, from ti1/ti2 and the ldi array.
        if (this.context.getSelectedNode().objectType == 10) {
            // The charts of the other layout drop the previous node's series, so an open one
            // shows no other device's data.
            if (this.singlePhaseInputCollection != null) {
                // Both single-phase collections are created in the same pass, so one null check
                // covers both.
                this.singlePhaseInputCollection.removeAllSeries();
                this.singlePhaseLoadCollection.removeAllSeries();
            }
            // First objectType 10 pass: t1 seeds the collection through the constructor, and t2
            // and t3 are appended, giving three series in that order.
            if (this.inputVoltCollection == null) {
                this.inputVoltCollection = new TimeSeriesCollection(this.context.getSelectedNode().t1);
                this.inputVoltCollection.addSeries(this.context.getSelectedNode().t2);
                this.inputVoltCollection.addSeries(this.context.getSelectedNode().t3);
                // The three booleans turn on the legend, tooltips and URLs.
                this.chart = ChartFactory.createTimeSeriesChart(voltTitle, timeAxis, voltAxis, this.inputVoltCollection, true, true, true);
                // Cyclic gradient from white at (0,0) to orange at (100,100), repeating along that
                // diagonal across the chart background.
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                // Integer ticks on a fixed 180 to 260 axis, so readings outside that band fall
                // outside the visible plot instead of widening the axis.
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(260);
                axis.setLowerBound(180);
                // Empty window title; the chart carries its own title.
                this.inputVoltFrame = new ChartFrame("", this.chart);
            } else {
                // Later passes keep the collection, chart and frame and only swap the series, so a
                // window that is already open follows the new node.
                this.inputVoltCollection.removeAllSeries();
                this.inputVoltCollection.addSeries(this.context.getSelectedNode().t1);
                this.inputVoltCollection.addSeries(this.context.getSelectedNode().t2);
                this.inputVoltCollection.addSeries(this.context.getSelectedNode().t3);
            }
            String freqTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("infreq");
            String hertzAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("hertz");
            // The frequency charts hold a single series and fix the axis at 48 to 62.
            if (this.inputFreqCollection == null) {
                this.inputFreqCollection = new TimeSeriesCollection(this.context.getSelectedNode().if1);
                this.chart = ChartFactory.createTimeSeriesChart(freqTitle, timeAxis, hertzAxis, this.inputFreqCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(62);
                axis.setLowerBound(48);
                this.inputFreqFrame = new ChartFrame("", this.chart);
            } else {
                this.inputFreqCollection.removeAllSeries();
                this.inputFreqCollection.addSeries(this.context.getSelectedNode().if1);
            }
            voltTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("outvolt");
            voltAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("volt");
            // Same pattern as the input voltage chart, with ov1 to ov3 on the same 180 to 260
            // axis.
            if (this.outputVoltCollection == null) {
                this.outputVoltCollection = new TimeSeriesCollection(this.context.getSelectedNode().ov1);
                this.outputVoltCollection.addSeries(this.context.getSelectedNode().ov2);
                this.outputVoltCollection.addSeries(this.context.getSelectedNode().ov3);
                this.chart = ChartFactory.createTimeSeriesChart(voltTitle, timeAxis, voltAxis, this.outputVoltCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(260);
                axis.setLowerBound(180);
                this.outputVoltFrame = new ChartFrame("", this.chart);
            } else {
                this.outputVoltCollection.removeAllSeries();
                this.outputVoltCollection.addSeries(this.context.getSelectedNode().ov1);
                this.outputVoltCollection.addSeries(this.context.getSelectedNode().ov2);
                this.outputVoltCollection.addSeries(this.context.getSelectedNode().ov3);
            }
            freqTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("outfreq");
            hertzAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("hertz");
            if (this.outputFreqCollection == null) {
                this.outputFreqCollection = new TimeSeriesCollection(this.context.getSelectedNode().of1);
                this.chart = ChartFactory.createTimeSeriesChart(freqTitle, timeAxis, hertzAxis, this.outputFreqCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(62);
                axis.setLowerBound(48);
                this.outputFreqFrame = new ChartFrame("", this.chart);
            } else {
                this.outputFreqCollection.removeAllSeries();
                this.outputFreqCollection.addSeries(this.context.getSelectedNode().of1);
            }
            voltTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypvolt");
            voltAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("volt");
            // The bypass voltage chart uses byv1 to byv3, again on the 180 to 260 axis.
            if (this.bypassVoltCollection == null) {
                this.bypassVoltCollection = new TimeSeriesCollection(this.context.getSelectedNode().byv1);
                this.bypassVoltCollection.addSeries(this.context.getSelectedNode().byv2);
                this.bypassVoltCollection.addSeries(this.context.getSelectedNode().byv3);
                this.chart = ChartFactory.createTimeSeriesChart(voltTitle, timeAxis, voltAxis, this.bypassVoltCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(260);
                axis.setLowerBound(180);
                this.bypassVoltFrame = new ChartFrame("", this.chart);
            } else {
                this.bypassVoltCollection.removeAllSeries();
                this.bypassVoltCollection.addSeries(this.context.getSelectedNode().byv1);
                this.bypassVoltCollection.addSeries(this.context.getSelectedNode().byv2);
                this.bypassVoltCollection.addSeries(this.context.getSelectedNode().byv3);
            }
            freqTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypfreq");
            hertzAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("hertz");
            if (this.bypassFreqCollection == null) {
                this.bypassFreqCollection = new TimeSeriesCollection(this.context.getSelectedNode().byf1);
                this.chart = ChartFactory.createTimeSeriesChart(freqTitle, timeAxis, hertzAxis, this.bypassFreqCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(62);
                axis.setLowerBound(48);
                this.bypassFreqFrame = new ChartFrame("", this.chart);
            } else {
                this.bypassFreqCollection.removeAllSeries();
                this.bypassFreqCollection.addSeries(this.context.getSelectedNode().byf1);
            }
            String loadTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Load");
            String percentAxis = "%";
            // Load is plotted in percent on a fixed 0 to 110 axis, which leaves headroom above
            // 100.
            if (this.loadPhasesCollection == null) {
                this.loadPhasesCollection = new TimeSeriesCollection(this.context.getSelectedNode().ld1);
                this.loadPhasesCollection.addSeries(this.context.getSelectedNode().ld2);
                this.loadPhasesCollection.addSeries(this.context.getSelectedNode().ld3);
                this.chart = ChartFactory.createTimeSeriesChart(loadTitle, timeAxis, percentAxis, this.loadPhasesCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(110);
                axis.setLowerBound(0);
                this.loadFrame = new ChartFrame("", this.chart);
            } else {
                this.loadPhasesCollection.removeAllSeries();
                this.loadPhasesCollection.addSeries(this.context.getSelectedNode().ld1);
                this.loadPhasesCollection.addSeries(this.context.getSelectedNode().ld2);
                this.loadPhasesCollection.addSeries(this.context.getSelectedNode().ld3);
            }
            String batteryTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("batvolt");
            voltAxis = ResourceBundle.getBundle("i18n/ManagerBundle").getString("volt");
            // Unlike the other charts, the battery chart gets standard (non-integer) tick units
            // and keeps the NumberAxis default of automatic range, so its axis scales to the data.
            if (this.batteryCollection == null) {
                this.batteryCollection = new TimeSeriesCollection(this.context.getSelectedNode().bav);
                this.chart = ChartFactory.createTimeSeriesChart(batteryTitle, timeAxis, voltAxis, this.batteryCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
                this.batteryFrame = new ChartFrame("", this.chart);
            } else {
                this.batteryCollection.removeAllSeries();
                this.batteryCollection.addSeries(this.context.getSelectedNode().bav);
            }
        } else {
            // This branch reuses voltTitle and voltAxis as set at the top of the method ("involt" and
            // "volt"), and stores its frames in singlePhaseInputFrame and singlePhaseLoadFrame.
            if (this.inputVoltCollection != null) {
                // All eight collections are created in the same objectType 10 pass, so testing
                // inputVoltCollection alone stands for all of them.
                for (TimeSeriesCollection c : new TimeSeriesCollection[] { this.inputVoltCollection, this.inputFreqCollection, this.outputVoltCollection,
                        this.outputFreqCollection, this.bypassVoltCollection, this.bypassFreqCollection, this.loadPhasesCollection, this.batteryCollection })
                    c.removeAllSeries();
            }
            // Plots ti1 and ti2 on the same 180 to 260 voltage axis as the three-series input
            // chart.
            if (this.singlePhaseInputCollection == null) {
                this.singlePhaseInputCollection = new TimeSeriesCollection(this.context.getSelectedNode().ti1);
                this.singlePhaseInputCollection.addSeries(this.context.getSelectedNode().ti2);
                this.chart = ChartFactory.createTimeSeriesChart(voltTitle, timeAxis, voltAxis, this.singlePhaseInputCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(260);
                axis.setLowerBound(180);
                this.singlePhaseInputFrame = new ChartFrame("", this.chart);
            } else {
                this.singlePhaseInputCollection.removeAllSeries();
                this.singlePhaseInputCollection.addSeries(this.context.getSelectedNode().ti1);
                this.singlePhaseInputCollection.addSeries(this.context.getSelectedNode().ti2);
            }
            String loadTitle = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Load");
            String percentAxis = "%";
            if (this.singlePhaseLoadCollection == null) {
                // ldi must hold at least one series: ldi[0] seeds the collection and the loop
                // appends ldi[1] onward. With three entries, the chart gets ldi[0], ldi[1] and
                // ldi[2]; an empty array throws ArrayIndexOutOfBoundsException.
                this.singlePhaseLoadCollection = new TimeSeriesCollection(this.context.getSelectedNode().ldi[0]);
                for (int i = 1; i < this.context.getSelectedNode().ldi.length; i++) {
                    this.singlePhaseLoadCollection.addSeries(this.context.getSelectedNode().ldi[i]);
                }
                this.chart = ChartFactory.createTimeSeriesChart(loadTitle, timeAxis, percentAxis, this.singlePhaseLoadCollection, true, true, true);
                this.chart.setBackgroundPaint(new GradientPaint(0, 0, Color.white, 100, 100, Color.orange, true));
                NumberAxis axis = (NumberAxis) this.chart.getXYPlot().getRangeAxis();
                axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                axis.setAutoRange(false);
                axis.setUpperBound(110);
                axis.setLowerBound(0);
                this.singlePhaseLoadFrame = new ChartFrame("", this.chart);
            } else {
                this.singlePhaseLoadCollection.removeAllSeries();
                // This loop starts at 0 because removeAllSeries has just left the collection
                // empty.
                for (int i = 0; i < this.context.getSelectedNode().ldi.length; i++) {
                    this.singlePhaseLoadCollection.addSeries(this.context.getSelectedNode().ldi[i]);
                }
            }
        }
    }

    /**
     * Deletes the item at index 0, one item per call, until none remain; on an empty series the
     * loop body never runs.
     */
    private void clearSeries(TimeSeries s) {
        while (s.getItemCount() > 0) {
            s.delete(0, 0);
        }
    }

    /**
     * Empties every series of the selected node for both layouts, whatever its objectType, so ti1,
     * ti2, each ldi entry and all the other series must be non-null. Collections and frames stay
     * as they are.
     */
    private void clearAllData() {
        clearSeries(this.context.getSelectedNode().ti1);
        clearSeries(this.context.getSelectedNode().ti2);
        for (int i = 0; i < this.context.getSelectedNode().ldi.length; i++) {
            clearSeries(this.context.getSelectedNode().ldi[i]);
        }
        clearSeries(this.context.getSelectedNode().t1);
        clearSeries(this.context.getSelectedNode().t2);
        clearSeries(this.context.getSelectedNode().t3);
        clearSeries(this.context.getSelectedNode().if1);
        clearSeries(this.context.getSelectedNode().ov1);
        clearSeries(this.context.getSelectedNode().ov2);
        clearSeries(this.context.getSelectedNode().ov3);
        clearSeries(this.context.getSelectedNode().of1);
        clearSeries(this.context.getSelectedNode().byv1);
        clearSeries(this.context.getSelectedNode().byv2);
        clearSeries(this.context.getSelectedNode().byv3);
        clearSeries(this.context.getSelectedNode().byf1);
        clearSeries(this.context.getSelectedNode().ld1);
        clearSeries(this.context.getSelectedNode().ld2);
        clearSeries(this.context.getSelectedNode().ld3);
        clearSeries(this.context.getSelectedNode().bav);
    }

    // Static entry points used by the button listener classes. The six charts only a UPS has
    // open for a UPS (objectType 10) and do nothing for any other node.
    static void handleClear(MeasurementChartPanel panel) {
        // Only the data is emptied: refreshCharts is not called and no frame is closed or rebuilt.
        panel.clearAllData();
    }


    // The enclosing manager frame decides whether charts may be shown.
    private void showBatteryChart(ActionEvent evt) {
        // Walks exactly five parents up. The panel must sit five containers below a ManagerFrame,
        // or the cast throws ClassCastException; a missing parent along the way throws
        // NullPointerException. Every show method below repeats this check.
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            // batteryFrame exists only after an objectType 10 pass of refreshCharts.
            this.batteryFrame.pack();
            ScreenUtils.centerWindow(this.batteryFrame, 400, 200);
            this.batteryFrame.setVisible(true);
        } else {
            // Denied access only shows this error dialog; the frame is neither packed nor shown.
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * evt is passed through, but no show method reads it.
     */
    static void handleBatteryChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showBatteryChart(evt);
    }

    private void showLoadChart(ActionEvent evt) {
        // The layout of the selected node: loadFrame for a UPS, singlePhaseLoadFrame otherwise.
        ChartFrame frame = this.context.getSelectedNode().objectType == 10 ? this.loadFrame : this.singlePhaseLoadFrame;
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            // frame is null until refreshCharts has built the layout of the selected node, so that
            // layout must already have been refreshed.
            frame.pack();
            ScreenUtils.centerWindow(frame, 400, 200);
            frame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleLoadChart(MeasurementChartPanel panel, ActionEvent evt) {
        // No objectType check here: showLoadChart picks a frame from whichever layout the selected
        // node uses.
        panel.showLoadChart(evt);
    }

    /**
     * Shows bypassFreqFrame, which only the objectType 10 pass of refreshCharts creates.
     */
    private void showBypassFreqChart(ActionEvent evt) {
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            this.bypassFreqFrame.pack();
            ScreenUtils.centerWindow(this.bypassFreqFrame, 400, 200);
            this.bypassFreqFrame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleBypassFreqChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showBypassFreqChart(evt);
    }

    /**
     * Shows bypassVoltFrame, with the three byv series built by refreshCharts.
     */
    private void showBypassVoltChart(ActionEvent evt) {
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            this.bypassVoltFrame.pack();
            ScreenUtils.centerWindow(this.bypassVoltFrame, 400, 200);
            this.bypassVoltFrame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleBypassVoltChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showBypassVoltChart(evt);
    }

    /**
     * Shows outputFreqFrame, built from of1 in the objectType 10 pass.
     */
    private void showOutputFreqChart(ActionEvent evt) {
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            this.outputFreqFrame.pack();
            ScreenUtils.centerWindow(this.outputFreqFrame, 400, 200);
            this.outputFreqFrame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleOutputFreqChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showOutputFreqChart(evt);
    }

    /**
     * Shows outputVoltFrame, built from ov1 to ov3 in the objectType 10 pass.
     */
    private void showOutputVoltChart(ActionEvent evt) {
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            this.outputVoltFrame.pack();
            ScreenUtils.centerWindow(this.outputVoltFrame, 400, 200);
            this.outputVoltFrame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleOutputVoltChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showOutputVoltChart(evt);
    }

    /**
     * Shows inputFreqFrame, built from if1 in the objectType 10 pass.
     */
    private void showInputFreqChart(ActionEvent evt) {
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            this.inputFreqFrame.pack();
            ScreenUtils.centerWindow(this.inputFreqFrame, 400, 200);
            this.inputFreqFrame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleInputFreqChart(MeasurementChartPanel panel, ActionEvent evt) {
        if (panel.context.getSelectedNode().objectType == 10)
            panel.showInputFreqChart(evt);
    }

    private void showInputVoltChart(ActionEvent evt) {
        // The layout of the selected node: inputVoltFrame for a UPS, singlePhaseInputFrame otherwise.
        ChartFrame frame = this.context.getSelectedNode().objectType == 10 ? this.inputVoltFrame : this.singlePhaseInputFrame;
        // frame is whichever input chart refreshCharts built for the selected node's layout, and
        // it must not still be null.
        if ( ((ManagerFrame) (this.getParent().getParent().getParent().getParent().getParent())).access.granted ) {
            frame.pack();
            ScreenUtils.centerWindow(frame, 400, 200);
            frame.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    static void handleInputVoltChart(MeasurementChartPanel panel, ActionEvent evt) {
        // No objectType check here: both layouts have an input voltage frame, and
        // showInputVoltChart chooses between them.
        panel.showInputVoltChart(evt);
    }
    
    /**
     * The slider can be changed only for a fixed record length; with the dynamic choice it is
     * greyed out but keeps its value.
     */
    private void updateSliderState() {
        this.rangeSlider.setEnabled(this.fixedRangeButton.isSelected());
    }

    /**
     * Reads which radio button is now selected rather than looking at an event, so the result is
     * the same whichever button triggered it.
     */
    static void handleRangeSelection(MeasurementChartPanel panel) {
        panel.updateSliderState();
    }
}
