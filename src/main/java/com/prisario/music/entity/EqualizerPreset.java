/*
 * Plain holder of one equalizer preset as LibraryDatabase reads and writes it; band0 to band4 can
 * also be reached by index through getBand and setBand.
 */
package com.prisario.music.entity;

/**
 * One row of the library's preset table. Band levels are in millibels within the equalizer's
 * band level range; bass and virtualizer are effect strengths 0..1000; reverb is a PresetReverb
 * preset index; effect marks the built-in effects (LibraryDatabase.getEffects).
 */
public class EqualizerPreset {
    public String name;
    public int band0;
    public int band1;
    public int band2;
    public int band3;
    public int band4;
    public int bass;
    public int virtualizer;
    public int reverb;
    public boolean effect;
    /** Name of the library row this preset was listed under, so a rename can replace that row. */
    public String savedName;

    public EqualizerPreset() {
    }

    /**
     * Bass, virtualizer and reverb stay 0, effect stays false and savedName stays null, so
     * savePreset treats the preset as a new row.
     */
    public EqualizerPreset(String name, int band0, int band1, int band2, int band3, int band4) {
        this.name = name;
        this.band0 = band0;
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
        this.band4 = band4;
    }

    public int getBand(int band) {
        // Every index outside 0..3 reaches band4, so 4, 7 and -1 all read the last band.
        switch (band) {
            case 0: return band0;
            case 1: return band1;
            case 2: return band2;
            case 3: return band3;
            default: return band4;
        }
    }

    public void setBand(int band, int level) {
        // Same mapping as getBand: any index other than 0..3 writes band4.
        switch (band) {
            case 0: band0 = level; break;
            case 1: band1 = level; break;
            case 2: band2 = level; break;
            case 3: band3 = level; break;
            default: band4 = level; break;
        }
    }
}
