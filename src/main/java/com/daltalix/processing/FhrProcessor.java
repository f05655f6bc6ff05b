/*
 * Estimates a periodic rate in the range 30 to 240 from a stream of 16-bit samples. processSamples
 * keeps every 50th input sample in a 5292-slot ring. Each kept sample is high-pass filtered,
 * rectified, low-pass filtered and smoothed into an envelope. Every 441 kept samples, block
 * extremes are compared with the envelope mean to decide whether the signal is usable (phase).
 * Once 3528 samples have been kept, a usable block end triggers an autocorrelation over 211
 * candidate rates, which is blended into a running spectrum and searched for its strongest peak.
 * updateEstimate then turns that peak into the value returned by getEstimate. All of this state
 * lives in mutable instance fields, so one instance serves one sample stream in order.
 */
package com.daltalix.processing;

public class FhrProcessor {

    /**
     * Adult mode halves raw rates above 117, folds values around 75 and uses quality threshold 8;
     * any other mode uses the fetal branches.
     */
    private Mode mode = Mode.ADULT_MODE;

    /**
     * Ring length for kept samples; the 1764 and 3528 used below are a third and two thirds of it,
     * and 441-sample blocks give 12 block ends per lap.
     */
    private static final int SAMPLE_LENGTH = 5292;
    /**
     * Length of inputBuffer; every processSamples call walks all of its entries, whatever the
     * length of the array passed in.
     */
    private int bufferSize;
    /**
     * Runs 0 to 49 across calls; only the sample seen at 49 is kept, so decimation by 50 continues
     * seamlessly between calls.
     */
    private int decimateCounter = 0;
    private int writeIndex = 0;
    private short[] inputBuffer = null;
    /**
     * Ring slot 1764 kept samples behind writeIndex, whose envelope value leaves the running
     * envelope sum.
     */
    private int prevIndex;
    /**
     * Kept raw samples, written at writeIndex and wrapping at SAMPLE_LENGTH; filtered and envelope
     * are indexed in step with it.
     */
    private short[] pcmBuffer = new short[SAMPLE_LENGTH];

    //几个关键的滤波参数
    private float[] filtered = new float[SAMPLE_LENGTH];
    private float[] envelope = new float[SAMPLE_LENGTH];
    /**
     * Raw autocorrelation of the latest analysis, 211 entries (5292/25 rounds down), entry k-30
     * holding candidate rate k for k from 30 to 240.
     */
    private float[] scratch = new float[SAMPLE_LENGTH / 25];
    /**
     * Running blend of scratch across analyses; detectPeaks searches this array, then refines the
     * position in scratch.
     */
    private float[] spectrum = new float[SAMPLE_LENGTH / 25];

    /**
     * writeIndex at the block end that set dataReady; the autocorrelation looks back from this
     * slot.
     */
    private int learnEndIndex;

    /**
     * Consecutive analyses with a peak above 10, capped at 10; updateEstimate uses it to gate run
     * tracking (above 1), long averaging (above 0) and folding (1 to 7).
     */
    private int steadyCount = 0;
    private int quietCount = 0;

    /**
     * Raw rates after adult halving, newest first; entry 0 decides whether the next rate extends
     * the current run.
     */
    private int[] recentValues = new int[10];//范围0~240

    /* filter states */
    private int signalSeen;
    /**
     * Output of applyFilterStage, read right after each call; filterSample calls it twice and each
     * call overwrites it.
     */
    private float filterOutput;
    /**
     * Kept samples since construction, capped at 3528; reset leaves it alone, so the warm-up
     * happens only once.
     */
    private int sampleCount;
    private float meanEnvelope = 0;
    private float envelopeSum;
    private int phase = 0;//0:数据无效,1:数据有效

    /**
     * Per-block envelope peak, filtered maximum and filtered minimum; slot 0 is the open block and
     * slots 1 to 9 are closed ones, newest first.
     */
    private float[] peakWindow = new float[10];
    private float[] maxWindow = new float[10];//近期最大值
    private float[] minWindow = new float[10];//近期最小值
    private float windowMax = 0;//最大值
    private float windowMin = 0;//最小值
    private float windowPeak = 0;//峰值
    /**
     * windowPeak divided by the envelope mean; below 1.4 marks a flat block, below 1.7 a weak one.
     */
    private float ratio = 0;
    /**
     * windowPeak minus the envelope mean; below 11 also marks a flat block.
     */
    private float difference = 0;
    private float flatCount = 0;

    //长期最大值
    private int blockCounter;
    /**
     * windowMax sampled every fifth block, newest first; historySum adds the new value and drops
     * entry 19 before the shift, so it stays the sum of all 20 slots.
     */
    private float[] history = new float[20];
    private int historyCount = 0;
    private float average = 0;
    private float historySum;

    //判断当前信噪比
    private float ratioAverage = 0;
    private int highCount = 0;
    /**
     * 8 in adult mode, 7 otherwise; a block whose history average exceeds this multiple of
     * windowMax counts as high.
     */
    private float threshold;
    /**
     * Consecutive acceptable blocks, capped at 12; a value above 5 sets phase to 1.
     */
    private int candidateCount = 0;
    private int lowCount;

    /**
     * Consecutive blocks in phase 0; at 13 it is held at 12 and reset runs on that block and on
     * each further one.
     */
    private int lostCount;
    private int activeCount;

    //峰值检测
    private float peakValue = 0;
    private float minValue = 0;
    private int peakIndex = 0;
    /**
     * Peak rates found by detectPeaks, in descending order because the scan runs from high rates
     * to low; peakHeights holds their spectrum values.
     */
    private int[] peaks = new int[10];
    private float[] peakHeights = new float[10];//峰值高度
    private int peakLocation = 0;//峰值位置

    /**
     * Largest value in the latest raw autocorrelation; levelAverage tracks it with the same
     * weights as the spectrum blend.
     */
    private float maxLevel = 1;//最大信噪比
    private float levelAverage = 1;//平均信噪比

    /**
     * Output rate returned by getEstimate; 0 when the latest analysis was not valid or its result
     * fell below 30.
     */
    private int fhrValue = 0;//当前的胎心音值

    //记录连续增加或者减少的次数，用于矫正
    private int lastFhr = 0;
    private int upCount = 0;
    private int downCount = 0;

    private int smoothedFhr = 0;//平滑后的胎心音

    //均值平均，用于决定是否跳变
    private double doubleSum = 0;
    private double doubleAverage = 0;
    private double longTermValue = 0;
    private double windowSum = 0;

    /**
     * Means of completed 121-value windows of candidateFhr, newest first, at most 60 of them.
     */
    private double[] averageHistory = new double[60];//用于平滑胎心音

    private int sampleInWindow = 0;
    private int candidateFhr = 0;
    private int windowCount = 0;

    //修正用，长期平均
    private int longCount = 0;
    private long longAverage = 0;
    private long longSum = 0;

    //长期连续跟踪
    private long[] spans = new long[9];
    private int[] counts = new int[9];

    //近期最多10个胎音
    private int[] runLengths = new int[4];
    /**
     * Together with runLengths, the lengths and ten-value means of the last four runs that ended
     * in a jump, newest first.
     */
    private int[] runValues = new int[4];
    private int runCount = 0;
    private int sumRecent = 0;
    /**
     * Last ten rates of the current run, newest first, so sumRecent can drop the value that leaves
     * the ten-value sum.
     */
    private int[] recentAccepted = new int[10];
    private int lastAccepted = 0;

    /**
     * Biquad coefficients b0, b1, b2, a1, a2 with the feedback signs already folded in, so
     * applyFilterStage only adds products; the b terms sum to 0, giving zero gain for a constant
     * input.
     */
    private float[] highPassCoeffs = new float[]{
            (float) 0.956543,
            (float) -1.913086,
            (float) 0.956543,
            (float) 1.911197,
            (float) -0.914976
    };//高通

    private float[] lowPassCoeffs = new float[]{
            (float) 0.002081,
            (float) 0.004161,
            (float) 0.002081,
            (float) 1.866892,
            (float) -0.875215
    };//低通

    /**
     * Previous envelope output; smoothEnvelope moves it 1/28.224 of the way toward each new value.
     */
    private float smoothedEnvelope = 0;
    /**
     * Filter memories: slot 0 holds the current input, slots 1 and 2 the previous inputs, slots 3
     * and 4 the previous outputs; stageOutput plays the same role for the low-pass stage, fed the
     * rectified high-pass output.
     */
    private float[] stageInput = new float[5];
    private float[] stageOutput = new float[5];

    /**
     * bufferSize fixes how many entries each call processes; setMode also runs reset.
     */
    public FhrProcessor(int bufferSize, Mode mode) {
        this.bufferSize = bufferSize;
        this.setMode(mode);
    }


    /**
     * Turns the chosen rate index into the published value through run tracking, long-term
     * smoothing, step limits against the previous output and mode-specific folding; bestLag is a
     * rate index, and 0 means no peak was found.
     */
    private void updateEstimate(int bestLag) {
        int fhr = bestLag;
        // Adult mode treats rates above 117 as doubled, so 150 becomes 75.
        if (mode == Mode.ADULT_MODE) {
            if (fhr > 117)
                fhr = fhr / 2;
        }
        if (steadyCount > 1) {
            // A rate within 12 of the previous raw rate extends the run; sumRecent keeps the run's
            // last ten values and lastAccepted their mean, so 140, 142 and 144 give 142.
            if (fhr > 29 && Math.abs(fhr - recentValues[0]) < 12) {
                runCount++;
                if (runCount > 40) {
                    runCount = 40;
                }
                //最近10个胎音之和
                sumRecent += fhr;
                // From the 11th value on, recentAccepted[9] holds the value ten positions back, so
                // subtracting it keeps a ten-value sum.
                if (runCount > 10) {
                    sumRecent -= recentAccepted[9];
                    lastAccepted = sumRecent / 10;
                } else {
                    lastAccepted = sumRecent / runCount;
                }
                //10个胎音值都替换一次
                for (int i = 9; i > 0; i--) {
                    recentAccepted[i] = recentAccepted[i - 1];
                }
                recentAccepted[0] = fhr;

            } else if (fhr > 29) {
                for (int i = 3; i > 0; i--) {
                    runLengths[i] = runLengths[i - 1];
                    runValues[i] = runValues[i - 1];
                }
                runLengths[0] = runCount;
                runValues[0] = lastAccepted;
                runCount = 1;
                lastAccepted = fhr;
                sumRecent = fhr;
                recentAccepted[0] = fhr;
            } else {
                runCount = 0;
                lastAccepted = 0;
                sumRecent = 0;
            }

            // A current run longer than 12 values supplies the candidate; otherwise the newest
            // saved run longer than 13 does, and if none qualifies the previous candidate stays.
            if (runCount > 12) {//超过12个样本，为候选值
                candidateFhr = lastAccepted;
            } else if (runLengths[0] > 13) {
                candidateFhr = runValues[0];
            } else if (runLengths[1] > 13) {
                candidateFhr = runValues[1];
            } else if (runLengths[2] > 13) {
                candidateFhr = runValues[2];
            } else if (runLengths[3] > 13) {
                candidateFhr = runValues[3];
            }
        }

        // Pushes the raw rate so the next call compares against it.
        for (int i = 9; i > 0; i--) {
            recentValues[i] = recentValues[i - 1];
        }
        recentValues[0] = fhr;

        // Candidates are averaged in windows of 121 values, because sampleInWindow passes 120 on
        // the 121st; each finished window mean goes into averageHistory.
        if (this.candidateFhr > 10) {
            this.doubleSum += candidateFhr;
            this.sampleInWindow++;
            this.doubleAverage = this.doubleSum / this.sampleInWindow;

            if (this.sampleInWindow > 120) {
                this.sampleInWindow = 0;
                this.doubleSum = 0;
                this.windowCount++;

                for (int i = 59; i > 0; i--) {
                    this.averageHistory[i] = this.averageHistory[i - 1];
                }

                this.averageHistory[0] = this.doubleAverage;
                if (this.windowCount > 60) {
                    this.windowCount = 60;
                }
            }

            if (this.windowCount > 0) {
                this.windowSum = 0;

                for (int i = 0; i < this.windowCount; i++) {
                    this.windowSum += this.averageHistory[i];
                }

                // Weighted mean that counts each stored window as 120 values plus the open
                // window's own count: stored 140 and 150 with 10 open values averaging 160 give
                // (290*120+1600)/250 = 145.6, truncated to 145.
                this.longTermValue = (this.windowSum * 120 + this.doubleAverage * this.sampleInWindow) / (this.windowCount * 120 + this.sampleInWindow);
                this.smoothedFhr = (int) this.longTermValue;
            } else {
                this.smoothedFhr = (int) this.doubleAverage;
            }
        } else if (this.steadyCount > 0) {
            long sum;
            if (fhr > 29 && fhr < 241) {
                longCount++;
                // After 30000 values the sum is rescaled to 29999 copies of the mean before
                // adding, so longCount stays at 30000 and each new value carries weight 1/30000.
                if (longCount > 30000) {
                    longCount = 30000;
                    longSum = longSum / longCount;
                    sum = longSum * (longCount - 1);
                } else {
                    sum = longSum;
                }
                longSum = sum + fhr;
                longAverage = longSum / longCount;
            }
            //参考长期平均值
            this.smoothedFhr = (int) longAverage;
        }

        // When the previous output is above 29, small changes are kept and medium ones pulled
        // toward it (140 then 150 gives 145, 140 then 160 gives 146), and a rate near half the
        // previous output is doubled; failing these, the output creeps by 1 toward a nearby
        // candidate or smoothed value, or jumps to a far candidate.
        if (Math.abs(fhr - fhrValue) < 8 && fhrValue > 29) {
            //变化很小，直接采用当前值
        } else if (Math.abs(fhr - fhrValue) < 15 && fhrValue > 29) {
            fhr = (fhr + this.fhrValue) / 2;
        } else if (Math.abs(fhr - fhrValue) < 30 && fhrValue > 29) {
            fhr = (fhr + this.fhrValue * 2) / 3;
        } else if (Math.abs(fhrValue - fhr * 2) < 10 && fhrValue > 29) {
            fhr *= 2;
        } else if (Math.abs(candidateFhr - fhrValue) < 30 && candidateFhr > 10) {
            // Ignores the raw rate and moves the previous output one step toward the candidate.
            fhr = candidateFhr > fhrValue ? fhrValue + 1 : fhrValue - 1;
        } else if (Math.abs(smoothedFhr - fhrValue) < 30 && smoothedFhr > 10) {
            fhr = smoothedFhr > fhrValue ? fhrValue + 1 : fhrValue - 1;
        } else if (candidateFhr > 10 && Math.abs(candidateFhr - fhr) >= 30) {
            // A raw rate about half the candidate is doubled; any other far rate is replaced by
            // the candidate.
            if (Math.abs(candidateFhr - fhr * 2) < 10) {
                fhr *= 2;
            } else {
                fhr = candidateFhr;
            }
        }

        // Step limiting against the last rate above 29, applied only after more than one steady
        // analysis; an unchanged rate takes the falling branch.
        if (steadyCount > 1 && fhr > 29 && lastFhr > 29) {
            if (lastFhr < fhr) {
                upCount++;
                if (upCount > 500) {
                    upCount = 500;
                }
                // Only the first rise in a row is limited, so 140 then 150 gives 142.
                if (upCount < 2) {
                    int difference = Math.abs(fhr - lastFhr);
                    if (difference > 4) {
                        fhr = lastFhr + 2;
                    }
                }
                downCount = 0;
            } else {
                downCount++;
                if (downCount > 500) {
                    downCount = 500;
                }
                // The first two falls in a row are limited when they drop more than 6, so 140 then
                // 130 gives 138.
                if (downCount < 3) {
                    int difference = Math.abs(fhr - lastFhr);
                    if (difference > 6) {
                        fhr = lastFhr - 2;
                    }
                }
                upCount = 0;
            }
        }

        if (fhr > 29) {
            lastFhr = fhr;
        }

        // During the first seven steady analyses, values outside the mode's band are folded back
        // near its centre using their last digit.
        if (steadyCount < 8 && steadyCount > 0) {
            if (mode == Mode.ADULT_MODE) {
                if (fhr > 100) {
                    // For example 118 gives 75 + 43 % 10 = 78.
                    fhr = (fhr - 75) % 10 + 75;
                } else if (fhr < 54 && fhr > 28) {
                    // For example 40 gives 75 - 35 % 10 = 70.
                    fhr = 75 - (75 - fhr) % 10;
                }
            } else {
                if (fhr > 169) {
                    // For example 185 gives 140 + 45 % 10 = 145.
                    fhr = 140 + (fhr - 140) % 10;
                } else if (fhr < 65 && fhr > 28) {
                    // For example 50 gives 140 - 90 % 10 = 140.
                    fhr = 140 - (140 - fhr) % 10;
                }
            }
        }

        // Writes the flag shared with processSamples, which recomputes it on the next kept sample.
        if (fhr < 30) {
            valid = false;
        }

        if (!valid) {
            fhr = 0;
        }

        // Stored even when 0; the first four change tests need fhrValue above 29, so the next call
        // then falls through to the candidate paths.
        fhrValue = fhr;

    }

    /**
     * Finds the highest-rate strong peak in the blended spectrum and refines its position in the
     * raw autocorrelation, leaving the result in peakLocation; the result is 0 when no peak
     * crosses the threshold or more than six do.
     */
    private void detectPeaks(float[] spectrum, float[] scratch2) {
        findMax(spectrum, 30, 240);

        findMin(spectrum, 30, 240);

        // Threshold at 80% of the spectrum's range, so a minimum of 2 and a maximum of 12 give 10.
        float threshold = this.minValue + 0.8f * (this.peakValue - this.minValue);
        // peaks[0] stays 0 when no region crosses the threshold, which later yields peakLocation
        // 0.
        this.peaks[0] = 0;
        this.peaks[1] = 0;
        this.peaks[2] = 0;
        this.peaks[3] = 0;
        int peakCount = 0;
        float prevValue = this.minValue;
        int lastPeakIndex = 0;
        int nextWindowEnd = 240;

        // Walks spectrum indices 210 down to 1, that is rates 240 down to 31; an upward crossing
        // records the region's upper rate, and the next downward crossing searches that region for
        // its maximum.
        for (int i = 210; i > 0;) {
            float value = spectrum[i];
            if (prevValue < threshold) {
                if (value > threshold) {
                    nextWindowEnd = i + 30;
                }
            } else if (value < threshold) {
                // Searches from the rate just below the threshold up to the recorded upper rate;
                // findMax leaves its results in peakIndex and peakValue.
                findMax(spectrum, i + 30, nextWindowEnd);
                int maxIndex = this.peakIndex;
                float maxValue = this.peakValue;

                if (peakCount < 10) {
                    if (peakCount != 0) {
                        int lastPeak = this.peaks[lastPeakIndex];//上一个峰值坐标
                        // Peaks closer than a fifth of the previous peak's rate merge into it,
                        // keeping the higher one: 150 and 125 differ by 25, and 25*5 = 125 <= 150,
                        // so they merge.
                        int lastDistance = lastPeak - maxIndex;
                        //小于上一个峰值的20%
                        if (lastDistance * 5 <= this.peaks[lastPeakIndex]) {
                            if (maxValue > this.peakHeights[lastPeakIndex]) {//替换上一个坐标和幅值
                                this.peaks[lastPeakIndex] = maxIndex;
                                this.peakHeights[lastPeakIndex] = maxValue;
                            }
                        } else {
                            this.peaks[peakCount] = maxIndex;
                            this.peakHeights[peakCount] = maxValue;
                            lastPeakIndex = peakCount;
                            peakCount++;
                        }
                    } else {
                        this.peaks[peakCount] = maxIndex;
                        this.peakHeights[peakCount] = maxValue;
                        lastPeakIndex = peakCount;
                        peakCount++;
                    }
                }
            }
            i--;
            prevValue = value;
        }
        int firstPeak;
        // More than six peaks are treated as no periodicity.
        if (peakCount > 6) {
            firstPeak = 0;
        } else {
            firstPeak = this.peaks[0];
        }
        if (firstPeak == 0) {
            this.peakLocation = 0;
        } else {
            // Refines around the highest-rate peak within ±12, clamped to 30..240, in the
            // unblended autocorrelation; a peak at 35 searches 30..47.
            int windowStart = firstPeak - 12;
            if (windowStart < 30) {
                windowStart = 30;
            }
            int windowEnd = firstPeak + 12;
            if (windowEnd > 240) {
                windowEnd = 240;
            }
            findMax(scratch2, windowStart, windowEnd);
            this.peakLocation = this.peakIndex;
        }
    }

    /**
     * Fills scratch2[k-30] with the autocorrelation of the 1764 samples ending at index, at lag
     * 52920/k (truncated) for each rate k from 30 to 240; k=120 gives lag 441 and k=30 the longest
     * lag, 1764.
     */
    private void computeAutocorrelation(float[] signal, float[] scratch2, int index) {
        float maxValue = this.windowMax;
        for (int k = 30; 241 > k; k++) {
            float sum = 0;
            int j = (int) (52920 / k);
            for (int i = 0; i < 1764; i++) {
                int index1 = index - i;
                int index2 = index1 - j;
                // index1 is at least index-1763 and index2 at least index-3527, so adding one lap
                // of 5292 brings both into range; index2 is derived before index1 is wrapped.
                if (index1 < 0) {
                    index1 += 5292;
                }
                if (index2 < 0) {
                    index2 += 5292;
                }
                // Both factors are divided by windowMax, the second-largest filtered maximum of
                // the recent blocks.
                sum += (signal[index1] / maxValue) * (signal[index2] / maxValue);
            }
            scratch2[k - 30] = sum;
        }
    }

    /**
     * Mixes the new autocorrelation into the spectrum and into levelAverage with one weight chosen
     * from how maxLevel compares to levelAverage; this choice applies only when the previous
     * analysis found a peak, and a fixed 0.2 is used otherwise.
     */
    private void blendSpectrum(float[] spectrum, float[] scratch2) {
        float alpha;
        float alpha2;
        if (this.peakLocation > 10) {
            float ratio = this.maxLevel / this.levelAverage;
            // A new maximum well above the average gets little weight, so a single strong frame
            // moves the spectrum slowly.
            if (this.maxLevel > this.levelAverage) {
                ratio = this.levelAverage / this.maxLevel;
                if (ratio > 0.7f) {
                    alpha = 0.2f;
                    alpha2 = 0.8f;
                } else if (ratio > 0.2f) {
                    // Linear between 0.02 at ratio 0.2 and 0.2 at ratio 0.7, so ratio 0.45 gives
                    // 0.02 + 0.25*0.36 = 0.11.
                    alpha = 0.02f + (ratio - 0.2f) * 0.18f / 0.5f;
                    alpha2 = 1 - alpha;
                } else {
                    alpha = 0.02f;
                    alpha2 = 0.98f;
                }
            } else {
                // A new maximum no larger than the average gets weight 0.3, or 0.8 when it is
                // under 40% of the average.
                ratio = this.maxLevel / this.levelAverage;
                if (ratio > 0.4) {
                    alpha = 0.3f;
                    alpha2 = 0.7f;
                } else {
                    alpha = 0.8f;
                    alpha2 = 0.2f;
                }
            }
        } else {
            alpha = 0.2f;
            alpha2 = 0.8f;
        }

        // Both blends use the same weights; the spectrum loop covers all 211 entries.
        this.levelAverage = alpha * this.maxLevel + alpha2 * this.levelAverage;
        for (int i = 0; i < 211; i++) {
            spectrum[i] = alpha * scratch2[i] + alpha2 * spectrum[i];
        }
    }

    /**
     * One biquad step computed from the current input, two past inputs and two past outputs, after
     * which the delay slots shift; the caller must write slot 0 first.
     */
    private void applyFilterStage(float[] coeff, float[] temp) {
        this.filterOutput = coeff[0] * temp[0] + coeff[1] * temp[1] + coeff[2] * temp[2] + coeff[3] * temp[3] + coeff[4] * temp[4];
        temp[2] = temp[1];
        temp[1] = temp[0];
        temp[4] = temp[3];
        temp[3] = this.filterOutput;
    }

    /**
     * Scans rates start..end inclusive at array index rate-30, leaving the largest positive value
     * in peakValue and its rate in peakIndex; if no value exceeds 0, peakIndex keeps its earlier
     * value.
     */
    private void findMax(float[] array, int start, int end) {
        this.peakValue = 0;
        for (int i = start; i <= end; i++) {
            if (array[i - 30] > this.peakValue) {
                this.peakValue = array[i - 30];
                this.peakIndex = i;
            }
        }
    }

    /**
     * Leaves the smallest value of rates st..ed in minValue, starting the search from 5000.
     */
    private void findMin(float[] array, int st, int ed) {
        this.minValue = 5000;
        for (int i = st; i <= ed; i++) {
            if (array[i - 30] < this.minValue) {
                this.minValue = array[i - 30];
            }
        }
    }

    /**
     * Over the five newest blocks, sets windowMax and windowPeak to the second-largest value and
     * windowMin to the second-smallest, dropping one extreme from each; maxima 9, 7, 5, 3 and 1
     * give windowMax 7.
     */
    private void updateWindowExtremes() {
        this.windowMax = 0;
        this.windowPeak = 0;
        this.windowMin = this.minWindow[0];
        int maxIndex1 = 0;
        int minIndex = 0;
        int peakIndex = 0;
        for (int k = 0; k < 5; k++) {
            if (this.maxWindow[k] > this.windowMax) {
                this.windowMax = this.maxWindow[k];
                maxIndex1 = k;
            }
            if (this.windowMin > this.minWindow[k]) {
                this.windowMin = this.minWindow[k];
                minIndex = k;
            }
            if (this.peakWindow[k] > this.windowPeak) {
                this.windowPeak = this.peakWindow[k];
                peakIndex = k;
            }
        }

        // Starts the second-smallest search from the largest block maximum, which no block minimum
        // exceeds.
        this.windowMin = this.windowMax;
        this.windowMax = 0;
        this.windowPeak = 0;
        for (int k = 0; k < 5; k++) {
            if (k != maxIndex1 && this.maxWindow[k] > this.windowMax) {
                this.windowMax = this.maxWindow[k];
            }
            if (k != minIndex && this.windowMin > this.minWindow[k]) {
                this.windowMin = this.minWindow[k];
            }
            if (k != peakIndex && this.peakWindow[k] > this.windowPeak) {
                this.windowPeak = this.peakWindow[k];
            }
        }
    }

    /**
     * High-pass filters the sample, rectifies it, then low-pass filters it; negative low-pass
     * output is clipped to 0, so filtered values are never negative.
     */
    private float filterSample(float sample) {
        float[] temp = this.stageInput;
        temp[0] = sample;
        applyFilterStage(this.highPassCoeffs, temp);
        this.stageOutput[0] = Math.abs(this.filterOutput);
        applyFilterStage(this.lowPassCoeffs, this.stageOutput);
        return this.filterOutput < 0 ? 0 : this.filterOutput;
    }

    private float smoothEnvelope(float input) {
        float output = input;
        if (this.sampleCount > 1) {
            // One-pole smoothing in which each output moves 1/28.224 of the gap, so going from 0
            // toward 28.224 reaches 1; the first kept sample seeds it directly.
            output = this.smoothedEnvelope + (input - this.smoothedEnvelope) / 28.224f;
        }
        this.smoothedEnvelope = output;
        return output;
    }

    /**
     * Must run after computeAutocorrelation fills the array; blendSpectrum then reads maxLevel.
     */
    private void updateMaxLevel(float[] spectrum) {
        findMax(spectrum, 30, 240);
        this.maxLevel = this.peakValue;
    }

    /**
     * Shifts all ten slots of the three block histories and stores the closed block's values in
     * slot 0.
     */
    private void pushWindow(float currentMax, float currentMin, float currentPeak) {
        for (int k = 9; k > 0; k--) {
            this.maxWindow[k] = this.maxWindow[k - 1];
            this.minWindow[k] = this.minWindow[k - 1];
            this.peakWindow[k] = this.peakWindow[k - 1];
        }
        this.maxWindow[0] = currentMax;
        this.minWindow[0] = currentMin;
        this.peakWindow[0] = currentPeak;
    }

    /**
     * Consumes one buffer of input; analysis and the estimate update run at most once per call,
     * after the loop, for the latest block end that set dataReady.
     */
    public void processSamples(short[] samples) {
        if (this.inputBuffer == null) {
            this.inputBuffer = new short[this.bufferSize];
        }
        // Samples longer than bufferSize make System.arraycopy throw IndexOutOfBoundsException;
        // shorter arrays overwrite only the front of inputBuffer.
        System.arraycopy(samples, 0, this.inputBuffer, 0, samples.length);

        for (int i = 0; i < this.inputBuffer.length; i++) {
            // Keeps one input sample in fifty; the counter advances on every input sample further
            // down.
            if (this.decimateCounter == 49) {
                this.pcmBuffer[this.writeIndex] = this.inputBuffer[i];
                this.sampleCount ++;
                // The cap at 3528 also keeps dataReady firing at every later block end.
                if (this.sampleCount > 3528) {
                    this.sampleCount = 3528;
                }

                this.filtered[this.writeIndex] = this.filterSample((float) this.pcmBuffer[this.writeIndex]);
                this.envelope[this.writeIndex] = this.smoothEnvelope(this.filtered[this.writeIndex]);
                // signalSeen latches at the first positive filtered value; from then on
                // activeCount counts every kept sample.
                if (this.filtered[this.writeIndex] > 0 || this.signalSeen == 1) {
                    this.signalSeen = 1;
                    this.activeCount ++;
                }

                // prevIndex is the slot 1764 kept samples back, wrapping by adding 5292.
                if (1764 <= this.writeIndex) {
                    this.prevIndex = this.writeIndex - 1764;
                } else {
                    this.prevIndex = this.writeIndex + 5292 - 1764;
                }

                if (this.activeCount > 0) {
                    this.envelopeSum += this.envelope[this.writeIndex];
                    // Once 1764 samples have been summed, activeCount is held there and the oldest
                    // envelope value drops out, so meanEnvelope is a 1764-sample moving mean.
                    if (1764 < this.activeCount) {
                        this.activeCount = 1764;
                        this.envelopeSum -= this.envelope[this.prevIndex];
                    }
                    this.meanEnvelope = this.envelopeSum / (float)this.activeCount;
                }

                if (this.envelope[this.writeIndex] > this.peakWindow[0]) {
                    this.peakWindow[0] = this.envelope[this.writeIndex];
                }
                if (this.filtered[this.writeIndex] > this.maxWindow[0]) {
                    this.maxWindow[0] = this.filtered[this.writeIndex];
                }
                if (this.filtered[this.writeIndex] < this.minWindow[0]) {
                    this.minWindow[0] = this.filtered[this.writeIndex];
                }
                // True when writeIndex is one more than a multiple of 441 (442 gives 884 % 882 =
                // 2), so a block closes every 441 kept samples.
                if ((this.writeIndex << 1) % 882 == 2) {
                    this.pushWindow(this.maxWindow[0], this.minWindow[0], this.peakWindow[0]);
                    // Closes the block and measures its strength against the envelope mean, then
                    // the current sample opens the next block.
                    this.updateWindowExtremes();
                    this.difference = this.windowPeak - this.meanEnvelope;
                    this.ratio = this.windowPeak / this.meanEnvelope;
                    this.maxWindow[0] = this.filtered[this.writeIndex];
                    this.minWindow[0] = this.filtered[this.writeIndex];
                    this.peakWindow[0] = this.envelope[this.writeIndex];
                    this.blockCounter ++;
                    // Every fifth block end adds windowMax to the 20-slot history.
                    if (this.blockCounter > 4) {
                        this.blockCounter = 0;
                        this.historySum += this.windowMax;
                        this.historySum -= this.history[19];

                        for (int k = 19; k > 0; k--) {
                            this.history[k] = this.history[k - 1];
                        }
                        this.history[0] = this.windowMax;
                        this.historyCount ++;
                        if (this.historyCount > 20) {
                            this.historyCount = 20;
                        }
                        this.average = this.historySum / this.historyCount;
                    }

                    // A history average far above the current windowMax counts as a high block;
                    // outside phase 1, or after more than two high blocks in a row, the acceptable
                    // streak restarts.
                    this.ratioAverage = this.average / this.windowMax;
                    this.threshold = mode == Mode.ADULT_MODE ? 8 : 7;
                    if (this.ratioAverage > this.threshold) {
                        this.highCount ++;
                        if (this.highCount > 20) {
                            this.highCount = 20;
                        }
                        if (this.phase != 1 || this.highCount > 2) {
                            this.candidateCount = 0;
                        }
                    } else {
                        this.highCount = 0;
                    }

                    // Flat blocks restart the streak unless phase is 1 with at most three of them
                    // in a row; weak blocks (ratio under 1.7) restart it in phase 0 until eight
                    // come in a row.
                    if (this.ratio < 1.4 || this.difference < 11) {
                        this.flatCount ++;
                        if (this.flatCount > 10) {
                            this.flatCount = 10;
                        }
                        if (this.phase != 1 || this.flatCount > 3) {
                            this.candidateCount = 0;
                        }
                        this.lowCount = 0;
                    } else {
                        this.flatCount = 0;
                        if (this.ratio < 1.7) {
                            this.lowCount ++;
                            if (this.lowCount > 10) {
                                this.lowCount = 10;
                            }
                            if (this.phase == 0 && this.lowCount < 8) {
                                this.candidateCount = 0;
                            }
                        }
                    }

                    // A restart leaves the count at 1, so phase 1 follows after five further
                    // blocks without a restart.
                    this.candidateCount ++;
                    if (this.candidateCount > 5) {
                        this.phase = 1;
                    } else {
                        this.phase = 0;
                    }
                    if (this.candidateCount > 12) {
                        this.candidateCount = 12;
                    }
                    if (this.phase == 0) {
                        this.lostCount ++;
                        if (this.lostCount > 12) {
                            this.lostCount = 12;
                            reset();
                        }
                    } else {
                        this.lostCount = 0;
                    }
                    // Analysis needs 3528 kept samples, enough for the longest lag of 1764 plus
                    // the 1764-sample window.
                    if (this.sampleCount >= 3528) {
                        this.dataReady = true;
                        this.learnEndIndex = this.writeIndex;
                    }
                }

                // Valid only in phase 1 and after 1764 kept samples; it is recomputed on every
                // kept sample, so the flag checked after the loop comes from the last one.
                if (this.phase != 0) {
                    if (this.sampleCount >= 1764) {
                        this.valid = true;
                    } else {
                        if (this.sampleCount == 1) {
                            this.reset();
                        }
                        this.valid = false;
                    }
                } else {
                    this.valid = false;
                }

                this.writeIndex ++;
                if (this.writeIndex == this.pcmBuffer.length) {
                    this.writeIndex = 0;
                }
            }

            this.decimateCounter ++;
            if (this.decimateCounter == 50) {
                this.decimateCounter = 0;
            }
        }

        // dataReady is cleared here, so each call runs at most one analysis, using the slot saved
        // in learnEndIndex.
        if (this.dataReady) {
            this.dataReady = false;
            // The order matters: raw autocorrelation, its maximum, the blend into the spectrum,
            // then the peak search, which reads both arrays.
            if (this.valid) {
                this.computeAutocorrelation(this.filtered, this.scratch, this.learnEndIndex);
                this.updateMaxLevel(this.scratch);
                this.blendSpectrum(this.spectrum, this.scratch);
                this.detectPeaks(this.spectrum, this.scratch);
            } else {
                this.peakLocation = 0;
            }

            // A found peak extends the steady streak; more than three quiet analyses zero it, and
            // more than ten also run reset each time.
            if (this.peakLocation > 10) {
                this.quietCount = 0;
                this.steadyCount ++;
                if (this.steadyCount > 10) {
                    this.steadyCount = 10;
                }
            } else {
                this.quietCount ++;
                if (this.quietCount > 10) {
                    this.quietCount = 10;
                    this.reset();
                }
                if (this.quietCount > 3) {
                    this.steadyCount = 0;
                }
            }
            // Runs even without a peak, passing 0.
            this.updateEstimate(this.peakLocation);
        }
    }

    /**
     * Set on each kept sample from phase and warm-up; updateEstimate also clears it when its
     * result is below 30.
     */
    private boolean valid;
    /**
     * Set at block ends after warm-up and consumed once at the end of processSamples.
     */
    private boolean dataReady;

    /**
     * Clears phase, estimate tracking and the block-history statistics; filter memories, buffers,
     * sampleCount, the acceptable-block streak, the spectrum and levelAverage, the windowed
     * candidate averages and the long-term mean stay as they are and persist across resets.
     */
    public void reset() {
        this.phase = 0;
        this.candidateFhr = 0;
        this.smoothedFhr = 0;
        this.fhrValue = 0;
        this.steadyCount = 0;
        this.lastFhr = 0;
        this.runCount = 0;
        this.lastAccepted = 0;
        this.sumRecent = 0;
        this.average = 0;
        this.historyCount = 0;
        this.ratioAverage = 0;
        this.historySum = 0;
        this.blockCounter = 0;
        this.highCount = 0;

        for (int i = 0; i < 20; i++) {
            this.history[i] = 0;

            if (i < 10) {
                this.recentValues[i] = 0;
                this.recentAccepted[i] = 0;
            }

            if (i < 9) {
                this.counts[i] = 0;
                this.spans[i] = 0;
            }
        }
    }

    /**
     * Latest value from updateEstimate; it changes only during processSamples calls that ran an
     * analysis.
     */
    public int getEstimate() {
        return this.fhrValue;
    }

    /**
     * Stores the mode and runs reset, so switching modes restarts estimate tracking.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.ADULT_MODE) {
            FhrModeConfig fhrConfig = FhrModeConfig.FhrAdultConfig;
        } else if (mode == Mode.FETUS_MODE) {
            FhrModeConfig fhrConfig = FhrModeConfig.FhrFetusConfig;
        }
        this.reset();
    }

}
