/*
 * Resolves a sprite's index to rendering attributes and copies them onto the sprite. Non-negative
 * indices select entries from freeTexConfigList, which exists only on an instance created by load.
 * Negative indices select default configs that attachDefaultRegions builds from the default
 * FreeTexMap, so that call must come before such lookups. A sprite whose config or region is
 * missing gets errorConfig, whose region comes from setErrorTexture.
 */
package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.raven.entity2.SpriteBank;
import com.dorsavo.raven.entity2.TexSprite;
import com.dorsavo.spatial.SortedSpatialList;

import java.util.ArrayList;

public class FreeTexManager
{
   private FreeTexMap defaultMap;
   
   /**
    * Set by the JSON reader in load; the constructor leaves it null.
    */
   private ArrayList<FreeTexConfig> freeTexConfigList;
   
   private ArrayList<FreeTexConfig> defaultFreeTexConfigList;
   
   /** Fallback attribute used only in the case of an error. */
   private FreeTexConfig errorConfig;
   
   public FreeTexManager()
   {
      defaultMap = new FreeTexMap();
      errorConfig = new FreeTexConfig();
   }
   
   public void loadDefaultConfig()
   {
      defaultMap = FreeTexMap.load("data/defaultFreeTexMap.json");
   }
   
   public void updateDefaultConfig(TextureAtlas atlas, AtlasPacker packer)
   {
      defaultMap.update(atlas, packer);
      FreeTexMap.save("data/defaultFreeTexMap.json", defaultMap);
   }
   
   public void attachDefaultRegions(TextureAtlas atlas, AtlasPacker packer)
   {
      defaultMap.attachRegions(atlas, packer);
      defaultFreeTexConfigList = new ArrayList<>();
      int freeTexConfIndex = -1;
      // Default configs get indices -1, -2 and so on in map order, so default entry k has index
      // -(k+1). Only the name and region are set; the other attributes keep their defaults.
      for (FreeTexEntry entry : defaultMap.map)
      {
         FreeTexConfig conf = new FreeTexConfig();
         conf.index = (short) freeTexConfIndex;
         conf.atlasName = entry.name;
         conf.atlasRegion = entry.atlasRegion;
         defaultFreeTexConfigList.add(conf);
         freeTexConfIndex--;
      }
   }
   
   public void applyConfig(SpriteBank spriteBank)
   {
      for (int i = 0; i < spriteBank.slots.size; i++)
      {
         SortedSpatialList<TexSprite> spriteList = spriteBank.getSlot(i);
         for (TexSprite sprite : spriteList.items)
         {
            applyConfig(sprite);
         }
      }
   }
   
   public void applyConfig(SortedSpatialList<TexSprite> spriteList)
   {
      for (TexSprite sprite : spriteList.items)
      {
         applyConfig(sprite);
      }
   }
   
   public FreeTexConfig getConfig(int index)
   {
      FreeTexConfig freeTexConfig = null;
      if (index >= 0)
      {
         freeTexConfig = freeTexConfigList.get(index);
      }
      else
      {
         // Maps a negative index back to its list position: -1 becomes 0 and -3 becomes 2. A
         // negative index beyond the default list yields null, while a non-negative index beyond
         // freeTexConfigList throws from ArrayList.get.
         index = -index - 1;
         if (defaultFreeTexConfigList.size() > index)
         {
            freeTexConfig = defaultFreeTexConfigList.get(index);
         }
      }
      return freeTexConfig;
   }
   
   /**
    * Together with getMaxConfIndex, this bounds the valid indices; with three defaults and two
    * configs the range is -3 to 1.
    */
   public int getMinConfIndex()
   {
      return -defaultMap.map.size();
   }
   
   public int getMaxConfIndex()
   {
      return freeTexConfigList.size() - 1;
   }
   
   public String getConfName(int index)
   {
      String name;
      if (index >= 0)
      {
         name = freeTexConfigList.get(index).atlasName;
      }
      else
      {
         // Reads the name directly from defaultMap, which keeps names in the same order as the
         // default config list.
         name = defaultMap.map.get(-index - 1).name;
      }
      
      return name;
   }
   
   public void applyConfig(TexSprite sprite)
   {
      FreeTexConfig conf = getConfig(sprite.index);
      // A config whose texture was not found is replaced as a whole, so the sprite gets the error
      // texture with default attributes rather than that config's alpha or scale.
      if (conf == null || conf.atlasRegion == null)
      {
         conf = errorConfig;
      }
      
      sprite.alpha = conf.alpha;
      sprite.light = conf.isLight;
      sprite.region = conf.atlasRegion;
      sprite.scaleX = conf.scaleX;
      sprite.scaleY = conf.scaleY;
      sprite.additive = conf.isAdditive;
      // The radius becomes half the larger scaled side; a 64 by 32 region at scale 1 gives 32. If
      // no region is available, even from errorConfig, the previous radius is kept.
      if (sprite.region != null)
      {
         sprite.radius = Math.max(sprite.region.getRegionWidth() * sprite.scaleX * 0.5f, sprite.region.getRegionHeight() * sprite.scaleY * 0.5f);
      }
   }
   
   public static FreeTexManager load(String filePath, TextureAtlas atlas)
   {
      FileHandle file = Gdx.files.internal(filePath);
      String jsonString = file.readString();
      Json json = new Json();
      // libgdx Json creates the manager through its no-argument constructor and then sets the
      // fields present in the file, including private ones.
      FreeTexManager ftManager = json.fromJson(FreeTexManager.class, jsonString);
      
      for (int i = 0; i < ftManager.freeTexConfigList.size(); i++)
      {
         FreeTexConfig conf = ftManager.freeTexConfigList.get(i);
         // findRegion returns null for a missing name, and applyConfig later replaces such a
         // config with errorConfig.
         conf.atlasRegion = atlas.findRegion(conf.atlasName);
         // A config's stored index should equal its list position, because getConfig looks configs
         // up by position; a mismatch is only logged.
         if (conf.index != i)
         {
            Gdx.app.log("ERROR", "Error in: " + filePath + ". Index mismatch at index: " + i);
         }
      }
      
      return ftManager;
   }
   
   public void setErrorTexture(TextureRegion region)
   {
      errorConfig.atlasRegion = region;
   }
}
