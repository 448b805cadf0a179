// Stand-in for Minecraft 1.20.1: the sounds the mod plays. Their vanilla identities do not change
// what the mod does, so each is named after its field; the ones read through value() are holders.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Each event here holds only a plain name string, unlike Minecraft's, which carries a namespaced
 * registry id, so only object identity tells two sounds apart.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11668_ = new SoundEvent("sound.f_11668_");
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(new SoundEvent("ambient.cave"));
    public static final SoundEvent f_11851_ = new SoundEvent("sound.f_11851_");
    public static final SoundEvent f_11860_ = new SoundEvent("sound.f_11860_");
    public static final SoundEvent f_11880_ = new SoundEvent("sound.f_11880_");
    public static final SoundEvent f_11899_ = new SoundEvent("sound.f_11899_");
    public static final SoundEvent f_11921_ = new SoundEvent("sound.f_11921_");
    public static final SoundEvent f_11922_ = new SoundEvent("sound.f_11922_");
    public static final SoundEvent f_12008_ = new SoundEvent("sound.f_12008_");
    public static final SoundEvent f_12055_ = new SoundEvent("sound.f_12055_");
    public static final SoundEvent f_12056_ = new SoundEvent("sound.f_12056_");
    public static final SoundEvent f_12090_ = new SoundEvent("sound.f_12090_");
    public static final Holder.Reference<SoundEvent> f_12113_ = new Holder.Reference<>(new SoundEvent("sound.f_12113_"));
    public static final Holder.Reference<SoundEvent> f_12219_ = new Holder.Reference<>(new SoundEvent("sound.f_12219_"));
    public static final SoundEvent f_12228_ = new SoundEvent("sound.f_12228_");
    public static final SoundEvent f_12232_ = new SoundEvent("sound.f_12232_");
    public static final Holder.Reference<SoundEvent> f_12272_ = new Holder.Reference<>(new SoundEvent("sound.f_12272_"));
    public static final SoundEvent f_12286_ = new SoundEvent("sound.f_12286_");
    public static final SoundEvent f_12288_ = new SoundEvent("sound.f_12288_");
    public static final Holder.Reference<SoundEvent> f_12325_ = new Holder.Reference<>(new SoundEvent("sound.f_12325_"));
    public static final SoundEvent f_12374_ = new SoundEvent("sound.f_12374_");
    public static final Holder.Reference<SoundEvent> f_12377_ = new Holder.Reference<>(new SoundEvent("sound.f_12377_"));
    public static final Holder.Reference<SoundEvent> f_12378_ = new Holder.Reference<>(new SoundEvent("sound.f_12378_"));
    public static final Holder.Reference<SoundEvent> f_12431_ = new Holder.Reference<>(new SoundEvent("sound.f_12431_"));
    public static final SoundEvent f_12447_ = new SoundEvent("sound.f_12447_");
    public static final Holder.Reference<SoundEvent> f_12484_ = new Holder.Reference<>(new SoundEvent("sound.f_12484_"));
    public static final SoundEvent f_12513_ = new SoundEvent("sound.f_12513_");
    public static final SoundEvent f_12599_ = new SoundEvent("sound.f_12599_");
    public static final SoundEvent f_12600_ = new SoundEvent("sound.f_12600_");
    public static final SoundEvent f_12601_ = new SoundEvent("sound.f_12601_");
    public static final SoundEvent f_12620_ = new SoundEvent("sound.f_12620_");
    public static final SoundEvent f_12626_ = new SoundEvent("sound.f_12626_");
    public static final SoundEvent f_12627_ = new SoundEvent("sound.f_12627_");
    public static final SoundEvent f_144212_ = new SoundEvent("sound.f_144212_");
    public static final SoundEvent f_215750_ = new SoundEvent("sound.f_215750_");
    public static final SoundEvent f_215762_ = new SoundEvent("sound.f_215762_");
    public static final SoundEvent f_215764_ = new SoundEvent("sound.f_215764_");
    public static final SoundEvent f_215766_ = new SoundEvent("sound.f_215766_");
    public static final SoundEvent f_215769_ = new SoundEvent("sound.f_215769_");
    public static final SoundEvent f_215771_ = new SoundEvent("sound.f_215771_");
}
