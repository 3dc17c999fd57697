/*
 * Holds the app's mod catalog as a static in-memory list of ModInfo entries. getItems builds the
 * list on first use through initItems, which adds the entries one by one through addItem. Each
 * entry gets a new random UUID as its id, a single drawable, rating 5 and the same two tag labels.
 * getItemById searches that list but never builds it, so lookups return null until getItems has
 * run.
 */
package com.evdanix.swordmodmcpedl.data.source;

import com.evdanix.swordmodmcpedl.R;
import com.evdanix.swordmodmcpedl.data.ModInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ModsRepository {
    /**
     * Null until the first getItems call; once filled it stays for the rest of the process.
     */
    private static List<ModInfo> items;

    /**
     * Rebuilds the list when it is null or empty; since initItems always adds entries, in practice
     * it is built once. The caller gets the live list itself, so changes made to it show up in
     * later lookups.
     */
    public static List<ModInfo> getItems() {
        if (items == null || items.isEmpty()) {
            initItems();
        }
        return items;
    }

    /**
     * Linear scan comparing ids with equals. Returns null for a null or empty id, when the list
     * has not been built yet, or when nothing matches. Ids are random per build, so an id saved
     * before the process restarts will not match; ModInfo.generateKey gives a key that depends
     * only on title and url.
     */
    public static ModInfo getItemById(String id) {
        if (id == null || id.isEmpty() || items == null) return null;
        for (ModInfo modInfo : items) {
            if (modInfo.getId().equals(id)) return modInfo;
        }
        return null;
    }

    /**
     * Replaces the whole list; the order of the addItem calls is the order callers see. The
     * arguments are title, drawable array, rating, description text URL, download file URL and two
     * tag labels.
     */
    private static void initItems() {
        items = new ArrayList<>();
        addItem("Swords and Bows Addon", new int[]{R.drawable.image_cad4e5e20b98}, 5,
                "https://docs1.example/p/2c400t4z5c213a3517020y4u261a5118.txt",
                "https://files1.example/mods/Swords_and_Bows_v2.2.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("THE LAST SWORDS THAT WILL BE DESIRED", new int[]{R.drawable.image_2b053a39052d}, 5,
                "https://docs1.example/p/500t3i145x5f3r3a600x1z5n62560c4t.txt",
                "https://files1.example/mods/last_swords_TWBD_V0.96.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Elemental Swords and Armor", new int[]{R.drawable.image_ef87da8bde40}, 5,
                "https://docs1.example/p/400b53116w2i43504g4y60644u5a2g6i.txt",
                "https://files1.example/mods/Elemental_Swords_and_Armor.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Killing Mobs Drops OP Items", new int[]{R.drawable.image962b2488c920}, 5,
                "https://docs1.example/p/1c2s1r1e0k2i6l1z083u0j0q613n4b0s.txt",
                "https://files1.example/mods/Killing_Mobs_Is_OP_v1.1_.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Chaos Cleaver", new int[]{R.drawable.image_vscfcx6hpz}, 5,
                "https://docs1.example/p/3d5l16130f5n5s3u2k3d231b6027400a.txt",
                "https://files1.example/mods/Chaos_Cleaver_26.30_.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Star Pixel Addon", new int[]{R.drawable.image_20240907194201_1}, 5,
                "https://docs2.example/db/D3XrMtnj9znTwpzjjFy3olLYK8WN.txt",
                "https://files2.example/zfile/star_pixel_v1_3_2.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Sword Blocking Addon V1.11", new int[]{R.drawable.image_20240907201001_38}, 5,
                "https://docs1.example/p/72121y1e1k5p03340d1w3v0s081r3v2b.txt",
                "https://files1.example/mods/Sword_Blocking_v_v1_11.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Weapons And Tools Survival Expansion", new int[]{R.drawable.image_20240907195855_37}, 5,
                "https://docs2.example/db/dw4DDbzCXEXTpT4tzH4aIhKVuj4I.txt",
                "https://files2.example/zfile/Weapons_and_Tools_v20_1.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Beyonds 3D Weapons Addon", new int[]{R.drawable.image_20240907202936_47}, 5,
                "https://docs2.example/db/u5zu6LF0Qbpu3dLyzhgc0phxjZIu.txt",
                "https://files2.example/zfile/Beyonds_3d_v_1_7_Weapons.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Basic Phase (Weapons & Tools)", new int[]{R.drawable.image_20240313211844_25}, 5,
                "https://docs2.example/db/8YRAjuNgVl8Qk0VsNpGeaf6z1LAy.txt",
                "https://files3.example/weapon/Basic_Phase_Weapons_Tools_v1_2.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Sword Addon Plus V2", new int[]{R.drawable.image_20240521155314_2}, 5,
                "https://docs2.example/db/QMMIfGqnFEtwaKXVjmUzmMF0awOb.txt",
                "https://files2.example/zfile/sword_addon_plus_v2_1.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Sparta Armor - Weapons Addon", new int[]{R.drawable.image_20240907201737_41}, 5,
                "https://docs2.example/db/CNHzUQcWTSu1NH1KrUpl4xdKNtwU.txt",
                "https://files3.example/weapon/sparta_armor_spears.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Boss Demon King Weapons Addon", new int[]{R.drawable.image_20240907202133_42}, 5,
                "https://docs2.example/db/XnRrOA6U0tVBBfByGzriXJ9K7Mg0.txt",
                "https://files2.example/zfile/boss_demon_sword.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Mistic Sword", new int[]{R.drawable.image_20240814110155_107}, 5,
                "https://docs2.example/db/1Pggm62CT4fejiAEEBRkiA7rUiJS.txt",
                "https://files2.example/zfile/mistic_swor_v_2_0.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Actual Knives Addon", new int[]{R.drawable.image_20240907202310_43}, 5,
                "https://docs2.example/db/P0U3JseVlRczcs5ZSQLqkjGwhbcl.txt",
                "https://files2.example/zfile/ActualKnives_v_latest.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Elingo's More Tools Add-on", new int[]{R.drawable.image_20240907202537_44}, 5,
                "https://docs2.example/db/dQqSNbZkzgE2F8AZra67hs5qqV7k.txt",
                "https://files3.example/weapon/Elingo_more_tools_v14.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Speed Silver Weapons [Hoplite Port] 1.21+", new int[]{R.drawable.image_20240907202659_45}, 5,
                "https://docs1.example/p/32222x3i355p426c1w68686e5c0n2b5q.txt",
                "https://files1.example/mods/speed_silver_weapon_Hoplite_v_1_4.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Unique Sword Addon", new int[]{R.drawable.image_20240130125235_48}, 5,
                "https://docs2.example/db/Ceclo9c2xmkPlAJ2ctEs6rXj1zeu.txt",
                "https://files3.example/weapon/Unique_sword_2_0.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Anime Blades: Unleashed Addon", new int[]{R.drawable.image_20240907202814_46}, 5,
                "https://docs1.example/p/3s0u235g1q4s5l35420x2m0s5s581l38.txt",
                "https://files1.example/mods/Anime-Blades-Unleashed_addon.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Weapons+3D Addon V 1.1.1", new int[]{R.drawable.image_20240304224916_2}, 5,
                "https://docs2.example/db/BhlwV1PlcTUKkoRMd8LsNCT38GuH.txt",
                "https://files3.example/weapon/Weapons_plus_3D_new_Addon.mcaddon","Minecraft","MODS AND ADDONS");
        addItem("Kimetsu No Yaiba ST V2", new int[]{R.drawable.image_20240907203235_48}, 5,
                "https://docs2.example/db/qCrEtozFvb3qAFnBE3sWD0ZVaLfB.txt",
                "https://files3.example/weapon/KimetsuSt_usa_V2.mcaddon","Minecraft","MODS AND ADDONS");
        // The last entry added, so it ends up at the end of the list that getItems returns.
        addItem("More Swords Tools & Weapons! Elemental Weaponry V2", new int[]{R.drawable.image_20240130105514_1}, 5,
                "https://docs2.example/db/JJ7WQaa9PLQcRSviMu8i9naeirn6.txt",
                "https://files3.example/weapon/Elemental_Weaponry_V2_addon.mcaddon","Minecraft","MODS AND ADDONS");
    }

    /**
     * A random UUID for each call keeps ids unique within one build of the list, but the ids
     * differ from one process run to the next.
     */
    private static void addItem(String title, int[] images, int rating, String descriptionUrl, String url,String FirstTagText,String SecondTagText) {
        items.add(new ModInfo(UUID.randomUUID().toString(), title, images, rating,
                descriptionUrl, url,FirstTagText,SecondTagText));
    }
}
