package com.dorsavo.raven.sprite.freetex;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.o;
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
   
   public void attachRegions(l atlas, AtlasPacker packer)
   {
      for (FreeTexEntry entry : map)
      {
         // The atlas is tried first; if the name is missing there, the first packer free texture
         // with a matching path across all pages is used. With no match the region stays null, and
         // applyConfig then falls back to the error config.
         entry.atlasRegion = atlas.a(entry.name);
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
   
   public void update(l atlas, AtlasPacker packer)
   {
      // Add all "tex/" entries found in atlas.
      a_2<String> stringList = new a_2<>();
      for (l.a atlasRegion : atlas.b_3)
      {
         if (atlasRegion.b.startsWith("tex/"))
         {
            stringList.a(atlasRegion.b);
         }
      }
      
      // Add all free texture names found in the packer's pages
      a_2<AtlasEntry> entryList = new a_2<>();
      for (PageEntry pageEntry : packer.pages)
      {
         for (AtlasEntry entry : pageEntry.packData.getFreeTextures())
         {
            entryList.a(entry);
         }
      }
      for (AtlasEntry entry : entryList)
      {
         stringList.a(entry.path);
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
            e_2.a.a("", "ADDING TEXTURE:" + newTexName);
            map.add(new FreeTexEntry(newTexName));
         }
      }
   }
   
   public static FreeTexMap load(String path)
   {
      FreeTexMap ftMap = null;
      try
      {
         com.badlogic.gdx.c.a file = e_2.e.b(path);
         o json = new o();
         ftMap = json.a(FreeTexMap.class, file.m());
      }
      catch (Exception x)
      {
         e_2.a.a("ERROR", "Failed to load " + path + " " + x.getMessage());
         ftMap = new FreeTexMap();
      }
      
      return ftMap;
   }
   
   public static void save(String path, FreeTexMap ftMap)
   {
      com.badlogic.gdx.c.a file = e_2.e.c(path);
      o json = new o();
      // The whole map is written, replacing the file.
      String jsonStr = json.b(ftMap);
      file.d(jsonStr);
   }
}
