/*
 * Sets up the graffiti screen's controls and keeps the painting settings in public static fields.
 * init resets the colour, brush width, wall index and arrow lock, then maps each paint can view to
 * its highlighted background and to its paint colour. It then attaches click listeners: a can
 * picks a colour and plays a sound, the arrows cycle through the wall backgrounds, and the brushes
 * set the stroke width. An arrow click decodes the next wall bitmap into GraffitiActivity and sets
 * desactivaFlecha, and both arrows ignore clicks while that flag is set.
 */
package com.gi.talkingrapper.views.graffiti;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.talkingrapper.GraffitiActivity;
import com.gi.talkingrapper.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraffitiWall 
{
	/**
	 * Keys are the can views and values are the drawables shown behind the selected can. Its key
	 * set also decides which cans get listeners and which cans are cleared on each click.
	 */
	private static Map<ImageView,Integer> mapImageBackground = new HashMap<ImageView,Integer>();
	/**
	 * Uses the same keys as mapImageBackground. Each value is a colour resource id, not a resolved
	 * colour, and a click copies it into paintColor.
	 */
	private static Map<ImageView,Integer> mapPaintColor = new HashMap<ImageView, Integer>();
	/**
	 * Wall background drawable ids, walked by indiceListaFondoMuro with wraparound at both ends.
	 */
	public static List<Integer> listaFondoMuro = new ArrayList<Integer>();
	/**
	 * Set to true after an arrow click has queued the next wall. While it is true, both arrow
	 * listeners do nothing, and init sets it back to false.
	 */
	public static boolean desactivaFlecha;
	
	public static int indiceListaFondoMuro;
	/**
	 * Holds a colour resource id. It starts at the transparent colour, which the erase can also
	 * selects.
	 */
	public static int paintColor;
	/**
	 * Stroke width set by the brush buttons to 5, 10 or 15. It starts at 5, which matches the fine
	 * brush.
	 */
	public static float paintGrosor;
	
	public static void init(final Activity activiy){

		indiceListaFondoMuro = 0;
		paintColor = R.color.transparente;
		paintGrosor = 5;
		desactivaFlecha = false;
		// Only this activity's cans are kept, so an older graffiti screen is not held or touched.
		mapImageBackground.clear();
		mapPaintColor.clear();
		
		ImageView boteNegro = (ImageView) activiy.findViewById(R.id.bote_negro);
		ImageView boteRojo = (ImageView) activiy.findViewById(R.id.bote_rojo);
		ImageView boteAzul = (ImageView) activiy.findViewById(R.id.bote_azul);
		ImageView boteAmarillo = (ImageView) activiy.findViewById(R.id.bote_amarillo);
		ImageView boteRosa = (ImageView) activiy.findViewById(R.id.bote_rosa);
		ImageView boteBlanco = (ImageView) activiy.findViewById(R.id.bote_blanco);
		ImageView boteVerde = (ImageView) activiy.findViewById(R.id.bote_verde);
		ImageView boteMorado = (ImageView) activiy.findViewById(R.id.bote_morado);
		ImageView boteAzulClaro = (ImageView) activiy.findViewById(R.id.bote_azulClaro);
		ImageView boteBorrado = (ImageView) activiy.findViewById(R.id.bote_erase);
		
		mapImageBackground.put(boteNegro, R.drawable.negro);
		mapImageBackground.put(boteRojo, R.drawable.rojo);
		mapImageBackground.put(boteAzul, R.drawable.azul);
		mapImageBackground.put(boteAmarillo, R.drawable.amarillo);
		mapImageBackground.put(boteRosa, R.drawable.rosa);
		mapImageBackground.put(boteBlanco, R.drawable.blanco);
		mapImageBackground.put(boteVerde, R.drawable.verde);
		mapImageBackground.put(boteMorado, R.drawable.morado);
		mapImageBackground.put(boteAzulClaro, R.drawable.azulclaro);
		mapImageBackground.put(boteBorrado,R.drawable.erase);
		
		mapPaintColor.put(boteNegro, R.color.negro);
		mapPaintColor.put(boteRojo, R.color.rojo);
		mapPaintColor.put(boteAzul, R.color.azul);
		mapPaintColor.put(boteAmarillo, R.color.amarillo);
		mapPaintColor.put(boteRosa, R.color.rosa);
		mapPaintColor.put(boteBlanco, R.color.blanco);
		mapPaintColor.put(boteVerde, R.color.verde);
		mapPaintColor.put(boteMorado, R.color.morado);
		mapPaintColor.put(boteAzulClaro, R.color.azulClaro);
		// The erase can works like any other can, but the colour it selects is transparent.
		mapPaintColor.put(boteBorrado,R.color.transparente);
		
		// Runs only after both maps are filled, because ejecuta binds listeners only to the keys
		// present in mapImageBackground.
		ejecuta(activiy);
		
		//Load background images
		listaFondoMuro.add(R.drawable.muro1);
		listaFondoMuro.add(R.drawable.muro2);
		listaFondoMuro.add(R.drawable.muro3);
		listaFondoMuro.add(R.drawable.muro4);
		
		final ImageView flechaSiguiente = (ImageView) activiy.findViewById(R.id.imageViewFlechaNext);
		final ImageView flechaAnterior = (ImageView) activiy.findViewById(R.id.imageViewFlechaPrev);
		
		flechaSiguiente.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				if( !GraffitiWall.desactivaFlecha )
				{
					
					GraffitiActivity.siguiente = true;
					GraffitiWall.indiceListaFondoMuro++;
					
					// Wraps past the end back to the start. With four walls, index 3 becomes 4,
					// which is greater than size-1=3, so it is reset to 0.
					if(GraffitiWall.indiceListaFondoMuro > GraffitiWall.listaFondoMuro.size()-1)
						GraffitiWall.indiceListaFondoMuro = 0;
					
					// Hands GraffitiActivity the decoded wall bitmap and sets the direction in
					// siguiente, true for next and false for previous.
					GraffitiActivity.mBackgroundBitmapSiguiente = BitmapFactory.decodeResource(activiy.getResources(),GraffitiWall.listaFondoMuro.get(GraffitiWall.indiceListaFondoMuro));
					GraffitiWall.desactivaFlecha = true;
				}
			}
		});
		
		flechaAnterior.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				if( !GraffitiWall.desactivaFlecha )
				{
					GraffitiActivity.siguiente = false;
					GraffitiWall.indiceListaFondoMuro--;
					
					// Wraps below zero to the last entry. Index 0 becomes -1, which is then set to
					// size-1, or 3 with four walls.
					if(GraffitiWall.indiceListaFondoMuro < 0)
						GraffitiWall.indiceListaFondoMuro = GraffitiWall.listaFondoMuro.size()-1;
					
					GraffitiActivity.mBackgroundBitmapSiguiente = BitmapFactory.decodeResource(activiy.getResources(),GraffitiWall.listaFondoMuro.get(GraffitiWall.indiceListaFondoMuro));
					GraffitiWall.desactivaFlecha = true;
				}
			}
		});
		
		//declaro las brochas
		final ImageView brochaFina, brochaMedia, brochaGorda;
		brochaFina = (ImageView) activiy.findViewById(R.id.imageViewBrochaFina);
		brochaMedia = (ImageView) activiy.findViewById(R.id.imageViewBrochaMedia);
		brochaGorda = (ImageView) activiy.findViewById(R.id.imageViewBrochaGorda);
		
		// Each brush listener shows its own "on" drawable and resets the other two, so only the
		// tapped brush appears selected.
		brochaFina.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				brochaFina.setBackgroundResource(R.drawable.fina_on);
				brochaMedia.setBackgroundResource(R.drawable.media);
				brochaGorda.setBackgroundResource(R.drawable.gruesa);
				//cambio el valor del grosor del pincel
				GraffitiWall.paintGrosor = 5;
			}
		});
		
		brochaMedia.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				brochaFina.setBackgroundResource(R.drawable.fina);
				brochaMedia.setBackgroundResource(R.drawable.media_on);
				brochaGorda.setBackgroundResource(R.drawable.gruesa);
				//cambio el valor del grosor del pincel
				GraffitiWall.paintGrosor = 10;
			}
		});
		
		brochaGorda.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				brochaFina.setBackgroundResource(R.drawable.fina);
				brochaMedia.setBackgroundResource(R.drawable.media);
				brochaGorda.setBackgroundResource(R.drawable.gruesa_on);
				//cambio el valor del grosor del pincel
				GraffitiWall.paintGrosor = 15;
			}
		});
	}
	
	/**
	 * Gives every can in mapImageBackground its own listener, which holds that can and the
	 * context.
	 */
	public static void ejecuta(final Context context) 
	{
		Set<ImageView> setImageView = mapImageBackground.keySet();
		
		for (ImageView bote : setImageView) 
		{
			bote.setOnClickListener(new OnClickBotesPintura(context, bote));
		}
	}
	
	/**
	 * Classe estàtica per als listeners dels botons que canvien el color del grafiti panell del grafiti.
	 */
	private static class OnClickBotesPintura implements OnClickListener 
	{
		private Context context;
		private ImageView bote;
		private String soundPath = "audio/grafiti/mueveBote.wav";
		
		public OnClickBotesPintura(Context context, ImageView bote)
		{
			super();
			this.context = context;
			this.bote = bote;
			try {
				// Resolves the sound path to an absolute expansion-file path once per can, when
				// the listener is built. If that fails, the relative path is kept and the error is
				// only logged.
				soundPath = SoundManagerBase.getExpansionApkSoundAbsolutePath(context, soundPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public void onClick(View v) 
		{
			Set<ImageView> setImageView = mapImageBackground.keySet();
			
			for (ImageView image : setImageView) 
			{
				// Clears every can's background before the tapped can is highlighted, so only one
				// can appears selected.
				image.setBackgroundResource(android.R.color.transparent);
			}
			
			bote.setBackgroundResource(mapImageBackground.get(bote));			
			// bote came from mapImageBackground's key set, and init gives mapPaintColor the same
			// keys. The lookup therefore finds the colour that was paired with the tapped can.
			GraffitiWall.paintColor = mapPaintColor.get(bote);
			
			try {
				// Plays the can sound once, without looping. An IOException is only logged, and by
				// then the colour has already changed.
				SimpleAudioEngine.sharedEngine().playEffect(context, soundPath, false);				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}			
		}
	}
}
