#!/bin/bash
# Makes the placeholder buttons' pictures (src/main/res/drawable-xhdpi): one solid shape in the
# button's colour with the word of what it does, in black or white, whichever reads better on it.
# The colours are the buttons' state colours (values/colors.xml) and the shapes are the earlier ones.
# Needs ImageMagick's convert and the DejaVu fonts. Run from the checkout: build/placeholders.sh
set -e
out=src/main/res/drawable-xhdpi
font=/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf
mkdir -p "$out"

# name, size in dp, oval or rect, colour, word
make() {
    local px=$(($2 * 2)) ink
    ink=$(python3 -c "
c = [int('$4'[i:i + 2], 16) / 255 for i in (1, 3, 5)]
l = sum(w * (v / 12.92 if v <= 0.03928 else ((v + 0.055) / 1.055) ** 2.4) for w, v in zip((0.2126, 0.7152, 0.0722), c))
print('white' if 1.05 / (l + 0.05) > (l + 0.05) / 0.05 else 'black')")
    local shape="rectangle 0,0 $((px - 1)),$((px - 1))" width=$((px * 88 / 100))
    if [ "$3" = oval ]; then shape="ellipse $((px / 2)),$((px / 2)) $((px / 2)),$((px / 2)) 0,360"; width=$((px * 82 / 100)); fi
    local pt=$(convert -size ${width}x$((px * 2 / 5)) -font $font caption:"$5" -format "%[caption:pointsize]" info:)
    [ "$pt" -gt $((px * 3 / 10)) ] && pt=$((px * 3 / 10))
    convert -size ${px}x$px xc:none -fill "$4" -draw "$shape" -font $font -pointsize "$pt" -fill $ink \
        -gravity center -annotate +0+0 "$5" -define png:exclude-chunks=date,time -strip "$out/$1.png"
}

# Floating menus and the record menu (32 dp); selectors pick a state's picture.
make menu_move 32 rect '#37474F' Move
make menu_record 32 oval '#E53935' Record
make menu_play_normal 32 oval '#2E7D32' Play
make menu_play_pause 32 rect '#C62828' Pause
make menu_play_disabled 32 oval '#BDBDBD' Play
make menu_click_normal 32 oval '#1565C0' Click
make menu_click_disabled 32 oval '#BDBDBD' Click
make menu_swipe_normal 32 rect '#6A1B9A' Swipe
make menu_swipe_disabled 32 rect '#BDBDBD' Swipe
make menu_points_normal 32 oval '#EF6C00' Points
make menu_points_disabled 32 oval '#BDBDBD' Points
make menu_delete 32 rect '#795548' Delete
make menu_save 32 rect '#00838F' Save
make menu_app 32 oval '#F9A825' App
make menu_config 32 oval '#546E7A' Config
make menu_stop 32 rect '#B71C1C' Stop
# The home tab: toolbar (40 dp), mode buttons and the menu button.
make ic_vip 40 oval '#FFB300' VIP
make ic_guide 40 oval '#1E88E5' Guide
make ic_share 40 oval '#43A047' Share
make home_mode_single 32 oval '#1565C0' Single
make home_mode_multiple 32 rect '#6A1B9A' Multi
make ic_home_menu 48 oval '#455A64' Menu
# The list's header (48 dp) and rows (the app button 40 dp, others 32 dp), and the screens' back button.
make list_search 48 rect '#546E7A' Search
make list_import 48 rect '#3949AB' Import
make list_add 48 rect '#00897B' Add
make ic_add_app 40 rect '#9E9E9E' App
make ic_start 32 rect '#43A047' Start
make ic_more 32 rect '#757575' More
make ic_export 32 rect '#1E88E5' Export
make ic_delete 32 rect '#E53935' Delete
make ic_back 24 rect '#444444' Back
# The recorder's panel (25 dp): finish, pause or resume, delete a point.
make floating_window_pause 25 rect '#FFA000' Done
make floating_window_play 25 rect '#388E3C' Pause
make floating_window_resume 25 rect '#1976D2' Resume
make floating_window_stop 25 rect '#D32F2F' Delete
