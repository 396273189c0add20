#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoord;
uniform sampler2D u_texture1;

void main()
{
    gl_FragColor = texture2D(u_texture1, v_texCoord);
}
