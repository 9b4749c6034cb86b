/*
 * Keeps an ordered list of free texture names, and that order defines the default config indices
 * FreeTexManager uses. update appends names found in the atlas and the packer, load and save move
 * the list to and from JSON, and attachRegions resolves each name to a region for the current run.
 */
package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PageEntry;
import com.dorsavo.packing.AtlasEntry;

import java.util.ArrayList;
import java.util.List;

public class FreeTexMap
{
   public List<FreeTexEntry> map;
   
   public FreeTexMap()
   {
      map = new ArrayList<>();
   }
   
   public void attachRegions(TextureAtlas atlas, AtlasPacker packer)
   {
      for (FreeTexEntry entry : map)
      {
         // The atlas is searched first. Only names it lacks are looked up among the packer's free
         // textures, where the first matching path across pages wins. Entries found in neither
         // keep a null region.
         entry.atlasRegion = atlas.findRegion(entry.name);
         if (entry.atlasRegion == null)
         {
            String textureName = entry.name;
            AtlasEntry atlasEntry = null;
            for (PageEntry page : packer.pages)
            {
               for (AtlasEntry ae : page.packData.getFreeTextures())
               {
                  if (textureName.equals(ae.path))
                  {
                     atlasEntry = ae;
                     break;
                  }
               }
               if (atlasEntry != null) { break; }
            }
            if (atlasEntry != null) { entry.atlasRegion = atlasEntry.region; }
         }
      }
   }
   
   public void update(TextureAtlas atlas, AtlasPacker packer)
   {
      // Add all "tex/" entries found in atlas.
      Array<String> stringList = new Array<>();
      for (TextureAtlas.AtlasRegion atlasRegion : atlas.getRegions())
      {
         if (atlasRegion.name.startsWith("tex/"))
         {
            stringList.add(atlasRegion.name);
         }
      }
      
      // Add all free texture names found in the packer's pages
      Array<AtlasEntry> entryList = new Array<>();
      for (PageEntry pageEntry : packer.pages)
      {
         for (AtlasEntry entry : pageEntry.packData.getFreeTextures())
         {
            entryList.add(entry);
         }
      }
      for (AtlasEntry entry : entryList)
      {
         stringList.add(entry.path);
      }
      
      // Add them to list
      for (String newTexName : stringList)
      {
         boolean found = false;
         for (FreeTexEntry texEntry : map)
         {
            if (texEntry.name.equals(newTexName))
            {
               found = true;
               break;
            }
         }
         
         if (!found)
         {
            Gdx.app.log("", "ADDING TEXTURE:" + newTexName);
            map.add(new FreeTexEntry(newTexName));
         }
      }
   }
   
   public static FreeTexMap load(String path)
   {
      FreeTexMap ftMap = null;
      try
      {
         FileHandle file = Gdx.files.internal(path);
         Json json = new Json();
         ftMap = json.fromJson(FreeTexMap.class, file.readString());
      }
      catch (Exception x)
      {
         Gdx.app.log("ERROR", "Failed to load " + path + " " + x.getMessage());
         ftMap = new FreeTexMap();
      }
      
      return ftMap;
   }
   
   public static void save(String path, FreeTexMap ftMap)
   {
      // Writes pretty-printed JSON to local storage and replaces the existing file, while load
      // reads from internal storage.
      FileHandle file = Gdx.files.local(path);
      Json json = new Json();
      String jsonStr = json.prettyPrint(ftMap);
      file.writeString(jsonStr, false);
   }
}
