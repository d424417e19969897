/*
 * Draws a title screen of stacked buttons and turns a tap on one into a numeric request through
 * the callback. create sets up drawing, takes input and reports the "title" screen. resize lays
 * the buttons out in the projection's bottom-up coordinates, and render and the touch handlers
 * both use that layout, so resize must run before either.
 */
package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

/**
 * The game's title screen: one button for each request the activity handles. A tap on a button
 * sends its code through callback.
 */
public class JungleBike extends InputAdapter implements ApplicationListener {
	/**
	 * LABELS and CODES pair by index: button i shows LABELS[i] and a tap on it sends CODES[i].
	 */
	private static final String[] LABELS = {"Ad", "Rate", "Facebook", "Twitter"};
	private static final int[] CODES = {4, 5, 6, 7};
	
	private final GameCallback callback;
	private final Rectangle[] buttons = new Rectangle[LABELS.length];
	private final Matrix4 projection = new Matrix4();
	private final GlyphLayout layout = new GlyphLayout();
	private int height;
	/**
	 * Index of the button the current touch went down on, or -1 when it went down on none.
	 */
	private int pressed = -1;
	
	private ShapeRenderer shapes;
	private SpriteBatch batch;
	private BitmapFont font;
	
	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void create() {
		shapes = new ShapeRenderer();
		batch = new SpriteBatch();
		font = new BitmapFont();
		Gdx.input.setInputProcessor(this);
		callback.trackScreen("title");
	}
	
	@Override
	public void resize(int width, int height) {
		this.height = height;
		projection.setToOrtho2D(0, 0, width, height);
		// One column in the middle of the screen, the first button at the top.
		float h = height / (LABELS.length * 2f);
		for (int i = 0; i < buttons.length; i++){
			buttons[i] = new Rectangle(width / 4f, height - (i * 2 + 1.5f) * h, width / 2f, h);
		}
	}
	
	@Override
	public void render() {
		Gdx.gl.glClearColor(0.1f, 0.3f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		shapes.setProjectionMatrix(projection);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		for (int i = 0; i < buttons.length; i++){
			shapes.setColor(i == pressed ? Color.ORANGE : Color.YELLOW);
			shapes.rect(buttons[i].x, buttons[i].y, buttons[i].width, buttons[i].height);
		}
		shapes.end();
		batch.setProjectionMatrix(projection);
		batch.begin();
		font.setColor(Color.BLACK);
		for (int i = 0; i < buttons.length; i++){
			Rectangle b = buttons[i];
			layout.setText(font, LABELS[i]);
			// font.draw takes y as the top of the text, so adding half the text height to the
			// box's middle centres the label vertically.
			font.draw(batch, layout, b.x + (b.width - layout.width) / 2, b.y + (b.height + layout.height) / 2);
		}
		batch.end();
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pressed = buttonAt(screenX, screenY);
		// Claims the touch only when it lands on a button.
		return pressed >= 0;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int released = buttonAt(screenX, screenY);
		// A press that slides off its button, or goes down on one and comes up on another, sends
		// nothing.
		boolean tapped = released >= 0 && released == pressed;
		pressed = -1;
		if (tapped){
			callback.sendMessage(CODES[released]);
		}
		return tapped;
	}
	
	private int buttonAt(int screenX, int screenY) {
		for (int i = 0; i < buttons.length; i++){
			// Touches count from the top of the screen, the buttons from the bottom.
			if (buttons[i].contains(screenX, height - screenY)) return i;
		}
		return -1;
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void dispose() {
		shapes.dispose();
		batch.dispose();
		font.dispose();
	}
}
