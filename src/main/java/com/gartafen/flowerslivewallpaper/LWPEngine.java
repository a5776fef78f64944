/*
 * Draws an animated wallpaper: a 51 by 51 vertex grid textured with a background image, whose
 * texture coordinates are bent by a two-buffer ripple simulation, plus up to fly_count small
 * textured quads drifting over it. render() runs fixed TICK-second steps. In each step, touches
 * and timed random drops call touchWater and accelerometer changes go to tiltObjects. updateWater
 * then advances the height field and the curr and last buffers swap. After the steps,
 * interpolateWater blends both buffers into intp, updateVertices rebuilds the background mesh, and
 * each object is moved, scaled and rotated with fixed-function GL calls. Settings live in static
 * fields loaded from shared preferences, and setting texture_update makes the next render reload
 * textures through composeTexture.
 */
package com.gartafen.flowerslivewallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class LWPEngine extends GdxTemplate implements InputProcessor {

	/**
	 * Number of grid cells per side; each height buffer and the background mesh hold one more
	 * point per side, so 51 by 51 vertices.
	 */
	static final short WIDTH = 50;
	static final short HEIGHT = 50;

	/**
	 * Length in seconds of one simulation step; render runs as many steps as the elapsed frame
	 * time covers.
	 */
	static final float TICK = 0.033f;
	static final float DAMPING = 0.9f;
	/**
	 * Height added at the centre of a touch; touchWater clamps the result to the range -10 to 10.
	 */
	static final float DISPLACEMENT = -10;
	static final float INV_WIDTH = 0.02f;
	static final float INV_HEIGHT = 0.02f;

	public static boolean audio_enable = false;
	public static boolean acc_enable = true;
	public static boolean fly_enable = true;
	public static boolean water_enable = true;
	public static boolean random_drops_enable = true;
	public static boolean portrait = true;
	/**
	 * Stored doubled by loadPreferences, so the default preference "2" becomes 4 grid cells of
	 * touch radius.
	 */
	public static int ripple_size = 2;

	static int debug_tmp = 0;

	public static int background_img = 1;
	public static int fly_obj_img = 1;
	public static int fly_count = 5;
	final static short FLY_WIDTH = 4;
	final static short FLY_HEIGHT = 4;
	static final int MAX_COUNT = 10;
	static final int RADIUS = 1;

	public static String photo_path = "";
	public static String background_path = "";
	public static String frame_name = "";
	public static String frame_size = "";

	SpriteBatch batch;
	PerspectiveCamera camera;
	Mesh mesh;
	/**
	 * Height fields for the background: updateWater writes the new step into curr from last, then
	 * render swaps the two, and intp holds the blend drawn this frame.
	 */
	float[][] last;
	float[][] curr;
	float[][] intp;
	/**
	 * Per-object versions of the height buffers, indexed by object, then x, then y, on a 5 by 5
	 * point grid.
	 */
	float[][][] last_object_1;
	float[][][] curr_object_1;
	float[][][] intp_object_1;
	float accum;
	float[] vertices;
	float[] fly_vertices;

	Mesh mesh_object_1;
	float accel = 0;
	float accel_x = 0;
	float accel_y = 0;
	float accel_z = 0;

	boolean initialized = false;
	boolean updated_object = false;
	boolean updated_back = false;

	Texture texture = null;
	Plane plane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
	Vector3 point = new Vector3();
	
	Bitmap bmpBackground = null;
	Bitmap bmpFrame = null;
	Pixmap pxm = null;
	Pixmap pxm_rot = null;
	Rect rect1 = new Rect(85, 80, 272, 376);
	Rect rect2 = new Rect(49, 45, 414, 309);

	int prev_drop = 0;
	int prev_splash = 0;
	long prev_splash_time = 0;
	final long prev_splash_time_limit = 1500;
	long touch_motion_length = 0;
	int touch_start_x = 0;
	int touch_start_y = 0;
	long second = 0;
	int prev_width = 0;
	int prev_height = 0;

	/**
	 * Per-object state: pos x and y are grid coordinates and pos z is the rotation angle in
	 * degrees; acc is the velocity added to the position each frame.
	 */
	Vector3[] pos_object_1 = new Vector3[MAX_COUNT];
	Vector3[] acc_object_1 = new Vector3[MAX_COUNT];
	Vector3[] speed_object = new Vector3[MAX_COUNT];
	float[] size = new float[MAX_COUNT];
	float[] rotate = new float[MAX_COUNT];

	Random rnd = new Random();

	/**
	 * Static, so the decoded background data and object textures outlive one engine instance;
	 * render rebuilds the background texture from backupdata when texture is null.
	 */
	static TextureData backupdata = null;
	static Texture texture_object_1 = null;
	static Texture texture_object_2 = null;
	static Texture texture_object_3 = null;
	static String current_path = "";
	static boolean texture_update = true;
	/**
	 * screen_rate is screen width over height in portrait, texture_rate is image height over
	 * width, and texture_offset is the left edge of the visible slice in texture space; a negative
	 * offset means it has not been centred yet.
	 */
	float screen_rate = 1;
	float texture_rate = 0.5f;
	float texture_offset = -1;
	int accel_count = 0;
	float accel_epsilon = 1.0f;

	float touch_accel = 0.0f;

	long lastTick = TimeUtils.nanoTime();
	Random rand = new Random();
	int rot = 0;

	public LWPEngine(Context context) {
		// Runs before create, so the static settings are ready when textures are first composed.
		loadPreferences(context);
	}

	private void loadPreferences(Context context)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);		

		acc_enable = sharedPref.getBoolean("acc_enable", true);		
		fly_enable = sharedPref.getBoolean("fly_enable", true);
		water_enable = sharedPref.getBoolean("water_enable", true);
		random_drops_enable = sharedPref.getBoolean("random_drops_enable", true);		
		// Integer.parseInt throws NumberFormatException if a stored string is not a number.
		ripple_size = Integer.parseInt(sharedPref.getString("ripple_size", "2"))*2;
		fly_count =  Integer.parseInt(sharedPref.getString("fly_count", "5"));

		setBackground(Integer.parseInt(sharedPref.getString("background_img", "1")));
		setFlyingObject(Integer.parseInt(sharedPref.getString("fly_obj_img", "1")));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "DefaultLocale", "NewApi" }) @Override public void create () {
		Log.e("cretae","create");
		// The vectors must exist before generate writes into them.
		for (int x = 0; x < MAX_COUNT; x++) {
			pos_object_1[x] = new Vector3();
			acc_object_1[x] = new Vector3();
			speed_object[x] = new Vector3();
		}
		generate();

		Gdx.gl.glEnable(GL10.GL_ALPHA_TEST);

		prev_width = Gdx.graphics.getWidth();
		prev_height = Gdx.graphics.getHeight();
		// Both viewport sizes are the screen width, so the aspect is 1; with a 90 degree field of
		// view from z = 25 the view spans 25 units each way, covering the grid square 0 to 50,
		// which glViewport then stretches to the full screen.
		camera = new PerspectiveCamera(90, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
		camera.position.set(25f, 25f, 25f);
		camera.near = 0.1f;
		camera.far = 1000.f;

		last = new float[WIDTH + 1][HEIGHT + 1];
		curr = new float[WIDTH + 1][HEIGHT + 1];
		intp = new float[WIDTH + 1][HEIGHT + 1];
		last_object_1 = new float[MAX_COUNT][FLY_WIDTH + 1][FLY_HEIGHT + 1];
		curr_object_1 = new float[MAX_COUNT][FLY_WIDTH + 1][FLY_HEIGHT + 1];
		intp_object_1 = new float[MAX_COUNT][FLY_WIDTH + 1][FLY_HEIGHT + 1];
		vertices = new float[(WIDTH + 1) * (HEIGHT + 1) * 5];
		fly_vertices = new float[(FLY_WIDTH + 1) * (FLY_HEIGHT + 1) * 5];
		mesh = new Mesh(
				false,
				(WIDTH + 1) * (HEIGHT + 1),
				6 * (WIDTH) * (HEIGHT),
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_Position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords")
				);

		// Rotations 0 and 180 select the non-portrait mapping; the other two compute screen_rate
		// and centre the visible slice before composeTexture reads them.
		switch(LWPService.display.getRotation()){
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			portrait = false;
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			portrait = true;
			screen_rate = (float)LWPService.display.getWidth()/(float)LWPService.display.getHeight();
			if(texture_offset<0)
				texture_offset = (1.0f-screen_rate*texture_rate)/2.0f;
			break;
		}

		// composeTexture needs screen_rate set and loads the object textures, so the null check
		// below only matters if that load failed.
		composeTexture();

		mesh_object_1 = new Mesh(
				false,
				(FLY_WIDTH + 1) * (FLY_HEIGHT + 1),
				6 * (FLY_WIDTH) * (FLY_HEIGHT),
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_Position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords")
				);

		if (texture_object_1 == null) {
			texture_object_1 = new Texture(Gdx.files.internal("o1.png"), Pixmap.Format.RGBA8888, false);
			texture_object_1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		// Both meshes must exist here because index data goes into each.
		createIndices();

		updateVertices(curr, 0);
		for (int i = 0; i < fly_count; i++) {
			updateVertices(intp_object_1[i], 4);
		}

		initialized = true;
		batch = new SpriteBatch();
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Randomises every object slot up to MAX_COUNT: positions anywhere on the grid, x drift 0.0002
	 * to 0.0004, y drift 0.0001 to 0.00022, size 1 to 1.95 and spin 0.2 to 1.1 degrees per frame.
	 */
	private void generate()
	{
		for (int x = 0; x < MAX_COUNT; x++) {
			pos_object_1[x].x = Math.abs(rnd.nextInt()) % WIDTH;
			pos_object_1[x].y = Math.abs(rnd.nextInt()) % HEIGHT;

			speed_object[x].x = 0.0002f + 0.00005f * (Math.abs(rnd.nextInt()) % 5);
			speed_object[x].y = 0.0001f + 0.00003f * (Math.abs(rnd.nextInt()) % 5);
			size[x] = 1 + 0.05f * (Math.abs(rnd.nextInt()) % 20);
			rotate[x] = 0.2f + 0.1f * (Math.abs(rnd.nextInt()) % 10);
		}
	}

	@Override
	public void resize(int width, int height){
		// Positions are re-randomised only when the surface size actually changes, not on repeated
		// calls with the same size.
		if( width!=prev_width || height!=prev_height )
		{
			prev_width = width;
			prev_height = height;

			generate();
		}
	}

	/**
	 * Changes only static state; the texture itself is rebuilt on the GL thread by the next
	 * render.
	 */
	public static void setBackground(int back_id)
	{
		background_img = back_id;
		texture_update = true;
	}

	public static void setFlyingObject(int id)
	{
		fly_obj_img = id;
		texture_update = true;
	}

	/**
	 * Splits each grid cell into two triangles, (ul, ul+1, ll) and (ul+1, ll+1, ll), where ll is
	 * the point one row below ul; for the first cell that gives 0, 1, 51 and 1, 52, 51. The
	 * largest index, 2600, fits in a short.
	 */
	private void createIndices () {
		short[] indices = new short[HEIGHT * WIDTH * 6];
		int idx = 0;
		for (int y = 0; y < HEIGHT; y++) {
			short ul = (short)(y * (WIDTH + 1));
			short ll = (short)(ul + WIDTH + 1);
			for (int x = 0; x < WIDTH; x++, ul++, ll++) {
				indices[idx++] = ul;
				indices[idx++] = (short)(ul + 1);
				indices[idx++] = ll;

				indices[idx++] = (short)(ul + 1);
				indices[idx++] = (short)(ll + 1);
				indices[idx++] = ll;
			}
		}
		mesh.setIndices(indices);
		short[] fly_indices = new short[6 * FLY_HEIGHT * FLY_WIDTH];
		idx = 0;
		for (int y = 0; y < FLY_HEIGHT; y++) {
			short ul = (short)(y * (FLY_WIDTH + 1));
			short ll = (short)(ul + FLY_WIDTH + 1);
			for (int x = 0; x < FLY_WIDTH; x++, ul++, ll++) {
				fly_indices[idx++] = ul;
				fly_indices[idx++] = (short)(ul + 1);
				fly_indices[idx++] = ll;

				fly_indices[idx++] = (short)(ul + 1);
				fly_indices[idx++] = (short)(ll + 1);
				fly_indices[idx++] = ll;
			}
		}
		mesh_object_1.setIndices(fly_indices);

	}

	/**
	 * Rebuilds vertex data as x, y, z, u, v per point. Case 0 builds the background from a height
	 * grid; case 4 builds the shared object quad.
	 */
	private void updateVertices (float[][] curr, int face_no) {
		// WIDTH + 1과 HEIGHT + 1래서 50 사각형이 아니라.. 51*51 사각형이 된다.
		int idx = 0;
		float SQUARE_SIZE = 0.02f;
		switch (face_no) {
		case 0:
		{
			for (int y = 0; y <= HEIGHT; y++) {

				for (int x = 0; x <= WIDTH; x++) {
					float tmp1 = 0;
					float tmp2 = 0;

					// Edge points have no neighbour on one side, so they keep undistorted texture
					// coordinates.
					if (x > 0 &&
							x < WIDTH &&
							y > 0 &&
							y < HEIGHT)
					{
						// 왜곡시키기
						tmp1 = curr[x - 1][y] - curr[x + 1][y];
						tmp2 = curr[x][y - 1] - curr[x][y + 1];
					}
					vertices[idx++] = x;
					vertices[idx++] = y;

					vertices[idx++] = 0;
					// In portrait only a slice of the image is visible: u runs from texture_offset
					// across 0.02*50*screen_rate*texture_rate. For screen_rate 0.5625 and
					// texture_rate 0.75 that width is 0.421875, so a centred offset is 0.2890625.
					if(portrait)
						vertices[idx++] = texture_offset+SQUARE_SIZE*(x+tmp1)*screen_rate*texture_rate;
					else
						vertices[idx++] = SQUARE_SIZE*(x+tmp1);
					vertices[idx++] = SQUARE_SIZE*(y+tmp2);
				}

			}
			mesh.setVertices(vertices);
			updated_back = true;
		}
		break;
		case 4:
		{
			// updated_object is set just below and no line in this class clears it, so the object
			// mesh is built once, from the first grid passed in.
			if(!updated_object)
			{
				for (int y = 0; y <= FLY_HEIGHT; y++) {
					for (int x = 0; x <= FLY_WIDTH; x++) {
						float tmp1 = 0;
						float tmp2 = 0;

						if (x > 0 &&
								x < FLY_WIDTH &&
								y > 0 &&
								y < FLY_HEIGHT)
						{
							// 왜곡시키기
							tmp1 = curr[x - 1][y] - curr[x + 1][y];
							tmp2 = curr[x][y - 1] - curr[x][y + 1];
						}

						// Positions run from -2 to 2 so the quad is centred on the origin that
						// glTranslatef and glRotatef use; u and v come to 0.25 per step, spanning
						// 0 to 1.
						fly_vertices[idx++] = x-2;
						fly_vertices[idx++] = y-2;

						fly_vertices[idx++] = 0;
						fly_vertices[idx++] = SQUARE_SIZE*(x+tmp1)*WIDTH/4;
						fly_vertices[idx++] = SQUARE_SIZE*(y+tmp2)*WIDTH/4;

					}
				}
				mesh_object_1.setVertices(fly_vertices);
				updated_object = true;
			}
			
		}
		break;
		}
	}

	/**
	 * Interior points become the mean of their four neighbours in last minus their own older
	 * value; every point, borders included, then loses 10 percent per step, so ripples fade.
	 */
	private void updateWater () {
		for (int y = 0; y < HEIGHT + 1; y++) {
			for (int x = 0; x < WIDTH + 1; x++) {
				if (x > 0 &&
						x < WIDTH &&
						y > 0 &&
						y < HEIGHT)
					curr[x][y] = (last[x - 1][y] + last[x + 1][y]
							+ last[x][y + 1] + last[x][y - 1]) / 4 - curr[x][y];
				curr[x][y] *= DAMPING;
			}
		}

		for (int i = 0; i < fly_count; i++) {
			for (int y = 0; y < FLY_HEIGHT + 1; y++) {
				for (int x = 0; x < FLY_WIDTH + 1; x++) {
					if (x > 0 &&
							x < FLY_WIDTH &&
							y > 0 &&
							y < FLY_HEIGHT)
						curr_object_1[i][x][y] = (last_object_1[i][x - 1][y] + last_object_1[i][x + 1][y]
								+ last_object_1[i][x][y + 1] + last_object_1[i][x][y - 1]) / 4 - curr_object_1[i][x][y];
					curr_object_1[i][x][y] *= DAMPING;
				}
			}

		}
	}

	/**
	 * Weights last by alpha and curr by 1 - alpha; points at index WIDTH or HEIGHT are not written
	 * here.
	 */
	private void interpolateWater (float alpha) {
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				intp[x][y] =
						last[x][y] * alpha
						+ (1 - alpha) * curr[x][y];
			}
		}

		for (int i = 0; i < fly_count; i++) {
			for (int y = 0; y < FLY_HEIGHT; y++) {
				for (int x = 0; x < FLY_WIDTH; x++) {
					intp_object_1[i][x][y] =
							last_object_1[i][x][y] * alpha
							+ (1 - alpha) * curr_object_1[i][x][y];
				}
			}
		}


	}

	/**
	 * Every active object first gets a push of 0.25/(1 + (pos + 5 - pt)) per axis, clamped to
	 * ±0.05. With pt.x = 20, an object at x = 30 gets 0.25/16 = 0.015625, and one at x = 10 gets
	 * 0.25/(-4) = -0.0625, clamped to -0.05.
	 */
	private void touchWater (Vector3 pt, int rad) {
		for (int i = 0; i < fly_count; i++)
		{
			acc_object_1[i].z = (float)Math.random()*0.5f;
			//pt을 중심으로 거기서 살짝 물러나게 만들기
			acc_object_1[i].x += 0.25f/(1.0f+((pos_object_1[i].x+5)-pt.x));
			acc_object_1[i].y += 0.25f/(1.0f+((pos_object_1[i].y+2)-pt.y));
			if(acc_object_1[i].x > 0.05)
				acc_object_1[i].x = 0.05f;
			if(acc_object_1[i].y > 0.05)
				acc_object_1[i].y = 0.05f;
			if(acc_object_1[i].x < -0.05)
				acc_object_1[i].x = -0.05f;
			if(acc_object_1[i].y < -0.05)
				acc_object_1[i].y = -0.05f;

		}
		if(!water_enable)
			return;

		// scale the vertical radius in portrait, the horizontal one otherwise
		int rad_y = rad;
		// Compound assignment truncates to int: rad 4 with screen_rate 0.5625 gives 2.
		if(portrait)
			rad_y*=screen_rate;
		else
			rad*=screen_rate;

		// Upper bounds are exclusive, so the last row and column are never displaced.
		for (int j = Math.max(0, (int)pt.y - rad_y); j < Math.min(HEIGHT, (int)pt.y + rad_y); j++) {
			for (int i = Math.max(0, (int)pt.x - rad); i < Math.min(WIDTH, (int)pt.x + rad); i++) {
				float val = curr[i][j];
				// The dip follows a quarter cosine of distance over rad: -10 at the touch point,
				// falling to 0 at rad cells away and staying 0 beyond.
				val +=  DISPLACEMENT * Math.max(0.0f,(float) Math.cos((0.5 * Math.PI) * Math.sqrt(pt.dst2(i, j, 0)) / rad));
				if (val < -10) {
					val = -10;
				} else if (val > 10) {
					val = 10;
				}
				curr[i][j] = val;
			}
		}
	}

	/**
	 * x and y are accelerometer changes since the previous step, not raw readings; a change of 1.0
	 * or less is ignored.
	 */
	private void tiltObjects (float x, float y) {

		for (int i = 0; i < fly_count; i++)
		{
			acc_object_1[i].z = (float)Math.random()*0.5f;

			// Portrait applies small gains of 0.05 and 0.025; the other branch swaps axes and uses
			// 0.5, so the clamp to ±0.1 below is reached quickly there.
			if(portrait)
			{
				if(Math.abs(x)>accel_epsilon)
					acc_object_1[i].x -= 0.05f*x;
				if(Math.abs(y)>accel_epsilon)
					acc_object_1[i].y -= 0.025f*y;
			}
			else
			{
				if(Math.abs(y)>accel_epsilon)
					acc_object_1[i].x += 0.5f*y;
				if(Math.abs(x)>accel_epsilon)
					acc_object_1[i].y -= 0.5f*x;
			}


			if(acc_object_1[i].x > 0.1)
				acc_object_1[i].x = 0.1f;
			if(acc_object_1[i].y > 0.1)
				acc_object_1[i].y = 0.1f;
			if(acc_object_1[i].x < -0.1)
				acc_object_1[i].x = -0.1f;
			if(acc_object_1[i].y < -0.1)
				acc_object_1[i].y = -0.1f;

		}

	}

	@SuppressLint("NewApi")
	@Override public void render() {
		// needsGL20 returns false, so the fixed-function GL10 interface is used for matrices.
		GL10 gl = Gdx.graphics.getGL10();

		gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.update();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(camera.combined.val, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Fixed-step accumulator: a frame delta of 0.05 s runs one 0.033 s step and leaves 0.017,
		// which gives alpha of about 0.515 for the blend below.
		accum += Gdx.graphics.getDeltaTime();
		while (accum > TICK) {
			for (int i = 0; i < 5; i++) {
				// Each of up to five touch pointers is cast onto the z = 0 plane, so point holds
				// grid coordinates for touchWater.
				if (Gdx.input.isTouched(i)) {
					int x = Gdx.input.getX(i);
					int y = Gdx.input.getY(i);
					Ray ray = camera.getPickRay(x, y);
					Intersector.intersectRayPlane(ray, plane, point);

					touchWater(point, RADIUS * ripple_size);
				}
			}

			// 배경 스크롤링
			{
				if(Gdx.input.isTouched())
				{
					// (0, 0) serves as the no-drag marker, so the first touched step only records
					// the start point.
					if(touch_start_x==0 && touch_start_y==0)
					{
						touch_start_x = Gdx.input.getX(0);
						touch_start_y = Gdx.input.getY(0);
					}
					else
					{
						touch_motion_length = (Gdx.input.getX(0)-touch_start_x)*(Gdx.input.getX(0)-touch_start_x)
								+ (Gdx.input.getY(0)-touch_start_y)*(Gdx.input.getY(0)-touch_start_y);

						float movement = Gdx.input.getX(0)-touch_start_x;
						// A drag across the full screen width shifts the offset by half the
						// visible slice width; the speed is kept in touch_accel for the coast
						// after release.
						texture_offset -= movement/(float)Gdx.graphics.getWidth()*screen_rate*texture_rate/2.0f;
						touch_accel = movement/(float)Gdx.graphics.getWidth()*screen_rate*texture_rate/8.f/Gdx.graphics.getDeltaTime();

						// Clamped so the visible slice stays inside the image, between 0 and 1
						// minus the slice width.
						if(texture_offset < 0)
							texture_offset = 0;
						else if(texture_offset > 1.0f-screen_rate*texture_rate)
							texture_offset = 1.0f-screen_rate*texture_rate;

						touch_start_x = Gdx.input.getX(0);
						touch_start_y = Gdx.input.getY(0);
					}
				}
				else
				{
					touch_start_x = 0;
					touch_start_y = 0;

					// After release the scroll speed halves every step, so the background coasts
					// briefly and stops.
					touch_accel *= 0.5f;

					texture_offset -= touch_accel*Gdx.graphics.getDeltaTime();
					if(texture_offset < 0)
						texture_offset = 0;
					else if(texture_offset > 1.0f-screen_rate*texture_rate)
						texture_offset = 1.0f-screen_rate*texture_rate;
				}
			}

			if (acc_enable) {
				float x = Gdx.input.getAccelerometerX() - accel_x;
				float y = Gdx.input.getAccelerometerY() - accel_y;
				float z = Gdx.input.getAccelerometerZ() - accel_z;
				tiltObjects(x, y);
				accel = x * x + y * y + z * z;
				// Stores this reading so the next step passes only the change to tiltObjects.
				accel_x = Gdx.input.getAccelerometerX();
				accel_y = Gdx.input.getAccelerometerY();
				accel_z = Gdx.input.getAccelerometerZ();
			}

			// Random drops fall at most once per 1500 ms, at a random screen point.
			if(random_drops_enable && System.currentTimeMillis() - prev_splash_time > prev_splash_time_limit)
			{
				Ray ray = camera.getPickRay((int)(Math.random()*Gdx.graphics.getWidth()), (int)(Math.random()*Gdx.graphics.getHeight()));
				Intersector.intersectRayPlane(ray, plane, point);

				touchWater(point, RADIUS * ripple_size);
				prev_splash_time = System.currentTimeMillis();
			}
			updateWater();
			// The buffers swap after updateWater, so last holds the newest step and curr the one
			// before, as the next step's formula needs.
			float[][] tmp = curr;
			curr = last;
			last = tmp;

			// Only the first fly_count object buffers swap, matching the ones updateWater
			// advanced.
			for(int i=0; i<fly_count; i++)
			{
				float[][] tmp_2 = curr_object_1[i];
				curr_object_1[i] = last_object_1[i];
				last_object_1[i] = tmp_2;
			}

			accum -= TICK;
		}

		float alpha = accum / TICK;
		interpolateWater(alpha);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Wider than tall selects the non-portrait mapping; switching mode reloads the textures
		// and, in portrait, recomputes screen_rate.
		if(Gdx.graphics.getWidth()>Gdx.graphics.getHeight())
		{
			if(portrait)
			{
				portrait = false;
				composeTexture();
			}
		}
		else
		{
			if(!portrait)
			{
				portrait = true;
				screen_rate = (float)Gdx.graphics.getWidth()/(float)Gdx.graphics.getHeight();
				if(texture_offset<0)
					texture_offset = (1.0f-screen_rate*texture_rate)/2.0f;
				composeTexture();
			}
		}

		updateVertices(intp, 0);

		// Restores the background from the static pixmap data kept by composeTexture when this
		// instance has no texture.
		if(texture==null && backupdata!=null)
		{
			texture = new Texture(backupdata);
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		if(texture_update)
			composeTexture();

		texture.bind();

		mesh.render(GL20.GL_TRIANGLES);

		if(fly_enable)
		{
			for(int i=0; i<fly_count; i++)
			{

				// z grows by the object's spin each frame and serves as the angle for glRotatef.
				pos_object_1[i].z += rotate[i];
				pos_object_1[i].x += acc_object_1[i].x;
				pos_object_1[i].y += acc_object_1[i].y;

				// Velocity decays by 1 percent per frame while the drift speed is added back, so
				// objects settle into a steady slow drift.
				acc_object_1[i].x *= 0.99f;
				acc_object_1[i].y *= 0.99f;
				acc_object_1[i].z *= 0.99f;

				acc_object_1[i].x += speed_object[i].x;
				acc_object_1[i].y += speed_object[i].y;

				// An object that leaves past the right or top edge, or below the bottom, respawns.
				// By operator precedence x = ((-n) % 50) * 0.2, from -9.8 to 0, just left of the
				// view; y = 5 + (n % 50) * 0.8, from 5 to 44.2.
				if ( pos_object_1[i].x - size[i] > WIDTH || pos_object_1[i].y - size[i] > HEIGHT || pos_object_1[i].y + size[i] < 0) {
					pos_object_1[i].x = -Math.abs(rnd.nextInt()) % WIDTH * 0.2f;
					pos_object_1[i].y = HEIGHT * 0.1f + Math.abs(rnd.nextInt()) % HEIGHT * 0.8f;
					speed_object[i].x = 0.0002f + 0.00005f * (Math.abs(rnd.nextInt()) % 5);
					speed_object[i].y = 0.0001f + 0.00003f * (Math.abs(rnd.nextInt()) % 5);
					size[i] = 1 + 0.05f * (Math.abs(rnd.nextInt()) % 20);
					rotate[i] = 0.2f + 0.1f * (Math.abs(rnd.nextInt()) % 10);
				}

				updateVertices(intp_object_1[i], 4);
				gl.glLoadIdentity();
				gl.glTranslatef(pos_object_1[i].x,pos_object_1[i].y, 0);

				// The projection maps a square onto the whole screen, so the scale divides out the
				// screen aspect; on 1080 by 1920 the x scale is size times about 1.778.
				if(Gdx.graphics.getWidth()>Gdx.graphics.getHeight())
				{
					gl.glScalef(size[i],size[i] * (float)Gdx.graphics.getWidth()/(float)Gdx.graphics.getHeight(), 1);
				}
				else
				{
					gl.glScalef(size[i] * (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth(), size[i], 1);
				}

				gl.glRotatef(pos_object_1[i].z, 0, 0, 1.0f);
				// With image set 4, even slots use the first texture, odd multiples of 3 such as 3
				// and 9 use the second, and the other odd slots use the third.
				if(fly_obj_img == 4)
				{
					if(i%2==0)
						texture_object_1.bind();
					else if ( i%3==0)
						texture_object_2.bind();
					else
						texture_object_3.bind();
				}
				else
					texture_object_1.bind();

				mesh_object_1.render(GL20.GL_TRIANGLES);
			}
		}


		batch.begin();
		batch.end();

	}

	public static int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	@Override public void pause () {
	}

	@Override public boolean keyDown (int keycode) {
		return false;
	}

	@Override public boolean keyUp (int keycode) {
		return false;
	}

	@Override public boolean keyTyped (char character) {
		return false;
	}

	/**
	 * Every handler returns false and leaves the event unconsumed; touches are read by polling in
	 * render instead.
	 */
	@Override public boolean touchDown (int x, int y, int pointer, int button) {
		return false;
	}

	@Override public boolean touchUp (int x, int y, int pointer, int button) {
		return false;
	}

	@Override public boolean touchDragged (int x, int y, int pointer) {
		return false;
	}

	@Override public boolean needsGL20 () {
		return false;
	}

	@Override public boolean mouseMoved (int x, int y) {
		return false;
	}

	@Override public boolean scrolled (int amount) {
		return false;
	}

	@Override
	@SuppressLint("NewApi") public void resume () {
	}

	/**
	 * Goes through a PNG byte stream because Pixmap decodes encoded image bytes; returns null when
	 * compression fails.
	 */
	public static Pixmap bitmapToPixmap(Bitmap bitmap) {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		Pixmap pix = null;

		if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, outStream)) {
			byte[] img = outStream.toByteArray();
			pix = new Pixmap(img, 0, img.length);
		}
		return pix;
	}

	public void updateTexture()
	{
		texture_update=true;
	}

	/**
	 * Disposes the old textures before loading new ones. Background image n comes from "i" + n +
	 * ".jpg", and texture_rate comes from its height over width. Any exception is printed and
	 * swallowed before texture_update is cleared, so render calls this again on the next frame.
	 */
	private void composeTexture()
	{
		try{
			if(texture != null)
				texture.dispose();
			if(texture_object_1 != null)
				texture_object_1.dispose();
			if(texture_object_2 != null)
				texture_object_2.dispose();
			if(texture_object_3 != null)
				texture_object_3.dispose();

			background_path = "i"+background_img+".jpg";
			texture = new Texture(Gdx.files.internal(background_path));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			texture_rate = (float)(texture.getHeight())/(float)(texture.getWidth());
			if(texture_offset<0)
				texture_offset = (1.0f-screen_rate*texture_rate)/2.0f;

			// Frees the previous image data before the new texture's data replaces it.
			if(backupdata != null)
				backupdata.disposePixmap();
			backupdata = texture.getTextureData();
			texture_update = false;

			if(fly_obj_img==4)
			{
				texture_object_1 = new Texture(Gdx.files.internal("o1.png"), Pixmap.Format.RGBA8888, false);
				texture_object_1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				texture_object_2 = new Texture(Gdx.files.internal("o2.png"), Pixmap.Format.RGBA8888, false);
				texture_object_2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				texture_object_3 = new Texture(Gdx.files.internal("o3.png"), Pixmap.Format.RGBA8888, false);
				texture_object_3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			else
			{
				String fObjName = "o"+fly_obj_img+".png";
				texture_object_1 = new Texture(Gdx.files.internal(fObjName), Pixmap.Format.RGBA8888, false);
				texture_object_1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}


		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
